/*
 * Feeds a RecyclerView of live messages, drawing each MessageBean as a text row or, when its type
 * is "image", as a Glide-loaded image row, each with a time stamp and a text badge for the user
 * type. mDatas is the list on screen and is what every position-based callback reads.
 * setJustManager points it at either the full list or a filtered list of toasts and userType 1
 * messages. setReplaceMsg edits message text in place, and addJustManMsg grows the filtered list
 * without notifying. Tapping bet text or an image calls the optional JumpListener before another
 * screen opens.
 */
package com.lanvezo.app.pluginplayer.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.TextViewUtils;
import bestv.skin.res.SkinCompatResources;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginplayer.live.bean.MessageBean;
import com.lanvezo.app.pluginplayer.live.bean.ReplaceMessageBean;
import com.lanvezo.app.pluginplayer.live.widget.emoji.EmojiHelper;
import com.lanvezo.app.pluginplayer.nbashowbigimage.LoadHTMLActivity;
import com.lanvezo.app.pluginplayer.util.SkinUtil;
import com.lanvezo.app.pluginplayer.util.TimeUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class MessageRecyviewAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty list separate from the caller's, and becomes the full list only when
     * just-manager mode is first entered.
     */
    private List<MessageBean> mAllDatas;
    /**
     * setJustManager rebuilds this list and addJustManMsg grows it; its entries are the same
     * objects as in the full list.
     */
    private List<MessageBean> mJustManDatas;//只显示主贴
    /**
     * The list on screen, either the caller's list, mAllDatas or mJustManDatas by reference, so
     * every position-based callback follows the current mode.
     */
    private List<MessageBean> mDatas;
    private boolean isJustManager = false;
    /**
     * Used as the Glide request owner in the image holder, tying image loads to this activity's
     * lifecycle.
     */
    private Activity mActivity;
    /**
     * Optional. It is read at tap time, so a listener set after binding still receives later taps.
     */
    private JumpListener mJumpListener;

    /**
     * Until setJustManager(true) is first called, mDatas is the caller's list and mAllDatas stays
     * empty, so items the caller adds show once it notifies.
     */
    public MessageRecyviewAdapter(List<MessageBean> mDatas, Activity activity) {
        this.mAllDatas = new ArrayList<>();
        this.mJustManDatas = new ArrayList<>();
        this.mDatas = new ArrayList<>();
        this.mDatas = mDatas;
        this.mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 1 selects the image layout; any other type selects the text layout.
        if (viewType == 1) {
            return new MessageImageViewHolder(View.inflate(viewGroup.getContext(), R.layout.view_image_live_message, null));
        } else {
            return new MessageViewHolder(View.inflate(viewGroup.getContext(), R.layout.view_text_live_message, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MessageViewHolder) {
            ((MessageViewHolder)viewHolder).setMessage(mDatas.get(position));
        } else if (viewHolder instanceof MessageImageViewHolder) {
            ((MessageImageViewHolder) viewHolder).setMessage(mDatas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        MessageBean message = mDatas.get(position);

        // A null or empty type falls back to text, as does any type other than "image"; e.g. "bet"
        // gives 2 and is handled by the text holder.
        if (!TextUtils.isEmpty(message.getType())) {
            if (message.getType().equals("image"))
                return 1;
            else
                return 2;
        } else
            return 2;
    }

    /**
     * Text row holder: a single toast line, or a message with user badge, name, time and content.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        private final View contentLayout;
        private final TextView tvMessageToast;
        private final TextView userTypeView;
        private final TextView userNameView;
        private final TextView cellTimeView;
        private final TextView contentView;
        private final Context mContext;

        public MessageViewHolder(View contentView) {
            super(contentView);
            mContext = contentView.getContext();
            tvMessageToast = (TextView) contentView.findViewById(R.id.bestv_live_tv_message_toast);
            this.contentLayout = contentView.findViewById(R.id.content_layout);
            this.userTypeView = (TextView) contentView.findViewById(R.id.user_type01);
            this.cellTimeView = (TextView) contentView.findViewById(R.id.cell_time01);
            this.userNameView = (TextView) contentView.findViewById(R.id.user_name01);
            this.contentView = (TextView) contentView.findViewById(R.id.content_view01);
        }

        public void setMessage( final MessageBean message) {
            // Clears a listener that a reused holder may keep from an earlier bet row, so only the
            // bet branch below leaves one attached.
            this.contentView.setOnClickListener(null);
            // Toasts show only the toast line; time, name and user type are not read.
            if (message.isToast()) {
                contentLayout.setVisibility(View.GONE);
                tvMessageToast.setVisibility(View.VISIBLE);
                tvMessageToast.setText(message.getMessage());
                tvMessageToast.setTextColor(SkinUtil.getColor(R.color.bestv_live_chat_message_username_normal));
            } else {
                final int userType = message.getUserType();

                contentLayout.setVisibility(View.VISIBLE);
                tvMessageToast.setVisibility(View.GONE);

                String userName = TextViewUtils.formateUserName(message.getUserName());
                this.userNameView.setText(userName);
                // The time is formatted by TimeUtil.getTime_H_m from the bean's time value.
                this.cellTimeView.setText(TimeUtil.getTime_H_m(message.getTime()));
                this.contentView.setVisibility(View.VISIBLE);
                String messageData = message.getMessage();

                // The isEmpty guard keeps equals from being called on a null type.
                if (!TextUtils.isEmpty(message.getType()) && message.getType().equals("bet")) {
                    try{
                        // bet messages are "text#url"
                        String[] split = messageData.split("#");
                        // "a#b#c" gives text "a" and url "b"; later parts are ignored. "abc#"
                        // yields one element because trailing empty strings are dropped, so
                        // split[1] throws, the catch swallows it, and the raw message is shown
                        // with no listener.
                        String mess =split[0];
                        final String url = split[1];

                        // The text gets two trailing spaces inside the underline, and this padded
                        // string is also the jump model's name.
                        final String finalMessageData = mess + "  ";
                        // htmlEncode escapes < and & in the text, so only the underline and font
                        // tags are read as markup by Html.fromHtml.
                        String messData = "<u><font color=\"#c80f2e\">"+TextUtils.htmlEncode(finalMessageData)+"</font></u>";

                        contentView.setText(Html.fromHtml(messData));
                        contentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty url, as in "a##b", leaves the tap doing nothing
                                // although the text is still styled as a link.
                                if (!TextUtils.isEmpty(url)) {
                                    if(mJumpListener != null){
                                        // Every call to onJump2Page in this adapter passes false.
                                        mJumpListener.onJump2Page(false);
                                    }
                                    CommonJumpModel jumpModel = new CommonJumpModel();
                                    jumpModel.attr = "100";
                                    jumpModel.url = url;
                                    jumpModel.isShare = false;
                                    jumpModel.name = finalMessageData;
                                    JumpUtil.jumpByAttr(mContext, jumpModel);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Shows the raw "text#url" string with no listener, because it was cleared
                        // at the top of setMessage.
                        contentView.setText(messageData);
                    }

                } else {
                    // The cut to 36 characters runs before line handling; e.g. a 50-character
                    // message keeps its first 36, and newlines past that point are gone.
                    if(messageData.length()>36){
                        messageData = messageData.substring(0,36);
                    }
                    if(messageData.contains("\n")){
                        String[] split = messageData.split("\n");
                        // Three or more lines show the first three: "a\nb\nc\nd" shows "a\nb\nc".
                        // Two lines or fewer keep the cut text as is.
                        if(split.length>=3){
                            String str0 = split[0]+"\n";
                            String str1 = split[1]+"\n";
                            String str2 = split[2];
                            messageData = str0 + str1 + str2;
                        }
                    }
                    this.contentView.setText(EmojiHelper.getExpressionString(this.mContext, messageData));
                }
                // Each case sets the badge label, background and text color plus the content
                // color, so a reused holder never keeps the previous message's styling; colors
                // follow the active skin through SkinCompatResources.
                switch (userType) {
                    case 1:
                        userTypeView.setBackgroundResource(R.drawable.bestv_live_chat_type_man);
                        userTypeView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_textlive_chat_type_text_man));
                        userTypeView.setText("主持人");
                        contentView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_textlive_chat_content_text_man));
                        break;
                    case 2:
                        userTypeView.setText("VIP");
                        userTypeView.setBackgroundResource(R.drawable.bestv_live_chat_type_vip);
                        userTypeView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_textlive_chat_type_text_vip));
                        contentView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_textlive_chat_content_text_vip));
                        break;
                    default:
                        userTypeView.setText("会员");
                        userTypeView.setBackgroundResource(R.drawable.bestv_live_chat_type_user);
                        userTypeView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_textlive_chat_type_text_user));
                        contentView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_textlive_chat_content_text_user));
                        break;
                }
            }


        }
    }


    /**
     * Image row holder: badge, name, time and a picture whose source is the message text.
     */
    public class MessageImageViewHolder extends RecyclerView.ViewHolder {
        private final View contentLayout;
        private final TextView userTypeView;
        private final TextView userNameView;
        private final TextView cellTimeView;
        private final ImageView contentImg;
        private final Context mContext;

        public MessageImageViewHolder(View contentView) {
            super(contentView);
            mContext = contentView.getContext();
            this.contentLayout = contentView.findViewById(R.id.content_layout);
            this.userTypeView = (TextView) contentView.findViewById(R.id.user_type);
            this.cellTimeView = (TextView) contentView.findViewById(R.id.cell_time);
            this.userNameView = (TextView) contentView.findViewById(R.id.user_name);
            this.contentImg = (ImageView) contentView.findViewById(R.id.content_image);
        }

        public void setMessage( final MessageBean message) {
            final int userType = message.getUserType();

            contentLayout.setVisibility(View.VISIBLE);

            String userName = TextViewUtils.formateUserName(message.getUserName());
            this.userNameView.setText(userName);
            this.cellTimeView.setText(TimeUtil.getTime_H_m(message.getTime()));
            this.contentImg.setVisibility(View.VISIBLE);
            // Removes the prior message's picture from a reused row before the new load begins.
            this.contentImg.setImageDrawable(null);
            // The message text serves as the image source here and as the argument to
            // LoadHTMLActivity on tap. thumbnail(0.3f) has Glide load a copy at 30 percent of the
            // target size alongside the full image, and the error drawable replaces a failed load.
            Glide.with((Activity) mActivity)
                    .load(message.getMessage())
                    .crossFade()
                    .placeholder(R.color.lightgray)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.defult_image_land)
                    .centerCrop()
                    .thumbnail(0.3f)
                    .into(contentImg);
            // Set anew on every bind, so the closure holds this row's current message.
            contentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mJumpListener != null) {
                        mJumpListener.onJump2Page(false);
                    }

                    LoadHTMLActivity.startActivty(mContext, message.getMessage());
                }
            });
            // Only the badge depends on userType here; the picture has no per-type styling.
            switch (userType) {
                case 1:
                    userTypeView.setBackgroundResource(R.drawable.bestv_live_chat_type_man);
                    userTypeView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_textlive_chat_type_text_man));
                    userTypeView.setText("主持人");
                    break;
                case 2:
                    userTypeView.setText("VIP");
                    userTypeView.setBackgroundResource(R.drawable.bestv_live_chat_type_vip);
                    userTypeView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_textlive_chat_type_text_vip));
                    break;
                default:
                    userTypeView.setText("会员");
                    userTypeView.setBackgroundResource(R.drawable.bestv_live_chat_type_user);
                    userTypeView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_textlive_chat_type_text_user));
                    break;
            }
        }
    }


    public void setJustManager(boolean justManager) {
        isJustManager = justManager;
        if (isJustManager) {
            // When the filtered list is on screen, this guard keeps mAllDatas from being set to
            // it, which the clear below would then empty, losing the full list.
            if (mDatas != mJustManDatas) {
                mAllDatas = mDatas;
            }
            // Rebuilt from scratch each call, so repeated true calls add no duplicates; e.g.
            // [toast, userType 0, userType 1] becomes [toast, userType 1].
            mJustManDatas.clear();
            for (MessageBean bean : mAllDatas) {
                if (bean.isToast()) {
                    mJustManDatas.add(bean);
                } else if (bean.getUserType() == 1) {
                    mJustManDatas.add(bean);
                }
            }

            mDatas =  mJustManDatas;
        }else{
            // The switch back happens only when the filtered list is on screen. Calling with false
            // before ever calling with true keeps the caller's list, rather than the still-empty
            // mAllDatas.
            if (mDatas == mJustManDatas) {
                mDatas = mAllDatas;
            }
        }

        // Full rebind, because the list behind every position may have changed.
        notifyDataSetChanged();
    }

    /**
     * The shown list and the full list are searched, so a replacement made in just-manager mode
     * still shows after leaving it. Every bean needs a non-null id.
     */
    public void setReplaceMsg(ReplaceMessageBean eventBean) {

        // Outside the filter, mDatas and mAllDatas may be one list and a match is set twice to the
        // same text; before the first filter mAllDatas is empty and only this loop matters.
        for (MessageBean bean : mDatas) {
            if (bean.getId().equals(eventBean.id)) {
                bean.setMessage(eventBean.replaceWith);
            }
        }
        for (MessageBean bean : mAllDatas) {
            if (bean.getId().equals(eventBean.id)) {
                bean.setMessage(eventBean.replaceWith);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts at the front of the filtered list.
     */
    public void addJustManMsg(MessageBean msg){
        addJustManMsg(msg, false);
    }

    /**
     * Changes only the filtered list and does not notify. Entries added outside just-manager mode
     * are dropped by the clear at the next setJustManager(true).
     */
    public void addJustManMsg(MessageBean msg, boolean addToEnd){
        if (addToEnd) {
            mJustManDatas.add(msg);
        } else {
            mJustManDatas.add(0,msg);
        }
    }

    public void setmJumpListener(JumpListener mJumpListener) {
        this.mJumpListener = mJumpListener;
    }

    /**
     * Called just before a bet link or image tap opens another screen.
     */
    public interface JumpListener {
        void onJump2Page(boolean jumpByUser);
    }
}
