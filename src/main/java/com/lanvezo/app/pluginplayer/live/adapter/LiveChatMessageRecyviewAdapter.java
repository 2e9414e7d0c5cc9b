/*
 * Feeds a RecyclerView of live chat messages. Each MessageBean is drawn as a text row, or as a
 * Glide-loaded image row when its type is "image". Three list fields back it: the full list, a
 * filtered list of toasts and userType 1 messages, and mDatas, which points to whichever of the
 * two is on screen and is what every position-based callback reads. setJustManager swaps that
 * pointer and rebuilds the filter, setReplaceMsg edits message text in place, and addJustManMsg
 * grows the filtered list directly. Tapping bet text or an image calls the optional JumpListener
 * just before another screen is opened.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class LiveChatMessageRecyviewAdapter extends RecyclerView.Adapter{
    /**
     * The full message list. The constructor sets it, and so does entering just-manager mode while
     * the full list is on screen, which copies the mDatas reference into it.
     */
    private List<MessageBean> mAllDatas;
    /**
     * setJustManager rebuilds this list and addJustManMsg grows it; its entries are the same
     * objects as in the full list.
     */
    private List<MessageBean> mJustManDatas;//只显示主贴
    /**
     * The list on screen, always the same reference as either mAllDatas or mJustManDatas, so
     * getItemCount, getItemViewType and onBindViewHolder all follow the current mode.
     */
    private List<MessageBean> mDatas;
    /**
     * Written and read only inside setJustManager.
     */
    private boolean isJustManager = false;
    /**
     * Used as the Glide request owner in the image holder, which ties image loads to this
     * activity's lifecycle.
     */
    private Activity mActivity;
    /**
     * Optional. It is read at tap time, so a listener set after rows are bound still receives
     * later taps.
     */
    private JumpListener mJumpListener;

    /**
     * The caller's list is kept by reference, not copied, so items the caller adds appear once it
     * calls a notify method. mAllDatas starts as that same list and mJustManDatas starts out empty.
     */
    public LiveChatMessageRecyviewAdapter(List<MessageBean> mDatas, Activity activity) {
        this.mAllDatas = mDatas;
        this.mJustManDatas = new ArrayList<>();
        this.mDatas = new ArrayList<>();
        this.mDatas = mDatas;
        this.mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType comes from getItemViewType: 1 gives the image layout, and any other value gives
        // the text layout.
        if (viewType == 1) {
            return new MessageImageViewHolder(View.inflate(viewGroup.getContext(), R.layout.view_image_live_chat_message, null));
        } else {
            return new MessageViewHolder(View.inflate(viewGroup.getContext(), R.layout.view_text_live_chat_message, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each holder class matches one view type, so exactly one branch runs per bind.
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
        MessageBean messageBean = mDatas.get(position);

        // A null or empty type falls back to text, as does any type other than "image", including
        // "bet", which the text holder handles itself; e.g. "image" gives 1, while "bet" and null
        // both give 2.
        if (!TextUtils.isEmpty(messageBean.getType())) {
            if (messageBean.getType().equals("image"))
                return 1;
            else
                return 2;
        } else
            return 2;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Glide.clear cancels any pending load for a reused image row, so a slow request for an
        // earlier message cannot land in the row after it is bound to a new one.
        if (holder != null && holder instanceof MessageImageViewHolder) {
            ImageView imageView = ((MessageImageViewHolder) holder).contentImg;
            if (imageView != null) {
                Glide.clear(imageView);
            }
        }
        super.onViewRecycled(holder);
    }

    /**
     * Text row holder: it shows either a single toast line or a message with user name, optional
     * role icon and content.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        private final View contentLayout;
        private final ImageView userIconView;
        private final TextView tvMessageToast;
        private final TextView userNameView;
        private final TextView contentView;
        private final Context mContext;

        public MessageViewHolder(View contentView) {
            super(contentView);
            mContext = contentView.getContext();
            tvMessageToast = (TextView) contentView.findViewById(R.id.bestv_live_tv_message_toast);
            this.contentLayout = contentView.findViewById(R.id.content_layout);
            this.userIconView = (ImageView) contentView.findViewById(R.id.user_icon);
            this.userNameView = (TextView) contentView.findViewById(R.id.user_name01);
            this.contentView = (TextView) contentView.findViewById(R.id.content_view01);
        }

        public void setMessage(final MessageBean message) {
            // A reused holder may still carry a listener from an earlier bet row; clearing it
            // first means only the bet branch below leaves a listener attached.
            this.contentView.setOnClickListener(null);
            // Toasts show only the toast line; the user name, icon and user type of the bean are
            // not read.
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

                this.contentView.setVisibility(View.VISIBLE);
                String messageData = message.getMessage();

                // Matches the "bet" type exactly; the isEmpty guard keeps equals from being called
                // on a null type.
                if (!TextUtils.isEmpty(message.getType()) && message.getType().equals("bet")) {
                    try {
                        // bet messages are "text#url"
                        String[] split = messageData.split("#");
                        // With "a#b#c" the text is "a" and the url is "b"; anything after a second
                        // '#' is dropped. "abc#" splits to one element because trailing empty
                        // strings are removed, so split[1] throws and the catch below shows the
                        // raw message with no listener.
                        String mess = split[0];
                        final String url = split[1];

                        // Two spaces are appended inside the underline, and the same padded string
                        // is also used as the jump model's name.
                        final String finalMessageData = mess + "  ";
                        // htmlEncode escapes characters such as < and & in the text, so
                        // Html.fromHtml shows them literally and only the underline and font tags
                        // act as markup.
                        String messData = "<u><font color=\"#c80f2e\">" + TextUtils.htmlEncode(finalMessageData) + "</font></u>";

                        contentView.setText(Html.fromHtml(messData));
                        contentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // "a##b" splits to ["a", "", "b"], so the url is empty and a tap
                                // does nothing even though the text is still styled as a link.
                                if (!TextUtils.isEmpty(url)) {
                                    if (mJumpListener != null) {
                                        // Runs before the jump starts; every call to onJump2Page
                                        // in this adapter passes false.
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
                        // Shows the unformatted "text#url" string, and the listener stays cleared
                        // from the top of setMessage.
                        contentView.setText(messageData);
                    }

                } else {
                    // The cut to 36 characters happens before any line handling, so a newline
                    // after character 36 never counts; e.g. a 50-character message keeps its first
                    // 36.
                    if (messageData.length() > 36) {
                        messageData = messageData.substring(0, 36);
                    }
                    if (messageData.contains("\n")) {
                        String[] split = messageData.split("\n");
                        // With three or more lines only the first three are shown: "a\nb\nc\nd"
                        // shows "a\nb\nc". Fewer lines keep the whole string; "a\nb\n" splits into two parts
                        // because trailing empty strings are dropped.
                        if (split.length >= 3) {
                            String str0 = split[0] + "\n";
                            String str1 = split[1] + "\n";
                            String str2 = split[2];
                            messageData = str0 + str1 + str2;
                        }
                    }
                    this.contentView.setText(EmojiHelper.getExpressionString(this.mContext, messageData));
                }
                // Each case sets icon visibility and both text colors, because a reused holder
                // would otherwise keep the previous message's styling. Colors come from
                // SkinCompatResources, so they follow the active skin.
                switch (userType) {
                    case 1:
                        this.userIconView.setVisibility(View.VISIBLE);
                        // Type 1 uses one color for both name and content; type 2 changes only the
                        // name color from the default.
                        this.userIconView.setImageResource(R.drawable.live_chat_message_icon_manager);
                        userNameView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_live_chat_content_manager_all));
                        contentView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_live_chat_content_manager_all));
                        break;
                    case 2:
                        this.userIconView.setVisibility(View.VISIBLE);
                        this.userIconView.setImageResource(R.drawable.live_chat_message_icon_vip);
                        userNameView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_live_chat_content_vip_name));
                        contentView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_live_chat_content_normal));
                        break;
                    default:
                        this.userIconView.setVisibility(View.GONE);
                        userNameView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_live_chat_content_name_normal));
                        contentView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_live_chat_content_normal));
                        break;
                }
            }


        }
    }


    /**
     * Image row holder: user name, role icon and a picture whose source is the message text
     * itself.
     */
    public class MessageImageViewHolder extends RecyclerView.ViewHolder {
        private final View contentLayout;
        private final ImageView userIconView;
        private final TextView userNameView;
        private final ImageView contentImg;
        private final Context mContext;

        public MessageImageViewHolder(View contentView) {
            super(contentView);
            mContext = contentView.getContext();
            this.contentLayout = contentView.findViewById(R.id.content_layout);
            this.userIconView = (ImageView) contentView.findViewById(R.id.user_icon);
            this.userNameView = (TextView) contentView.findViewById(R.id.user_name);
            this.contentImg = (ImageView) contentView.findViewById(R.id.content_image);
        }

        public void setMessage(final MessageBean message) {
            final int userType = message.getUserType();

            contentLayout.setVisibility(View.VISIBLE);

            String userName = TextViewUtils.formateUserName(message.getUserName());
            this.userNameView.setText(userName);
            this.contentImg.setVisibility(View.VISIBLE);
            // Removes the previous message's picture from a reused row before the new load begins.
            this.contentImg.setImageDrawable(null);
            // The message text is given to Glide as the image source and, on tap, to
            // LoadHTMLActivity. The placeholder shows while loading, the error drawable shows on
            // failure, and DiskCacheStrategy.ALL caches both the source and resized results on
            // disk.
            Glide.with((Activity) mActivity)
                    .load(message.getMessage())
                    .crossFade()
                    .placeholder(R.color.lightgray)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.defult_image_land)
                    .centerCrop()
                    .into(contentImg);
            // Set anew on every bind, so the closure always holds this row's current message.
            contentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mJumpListener != null){
                        mJumpListener.onJump2Page(false);
                    }

                    LoadHTMLActivity.startActivty(mContext, message.getMessage());
                }
            });
            // Only the icon and name color depend on userType here; the picture has no per-type
            // styling.
            switch (userType) {
                case 1:
                    this.userIconView.setVisibility(View.VISIBLE);
                    this.userIconView.setImageResource(R.drawable.live_chat_message_icon_manager);
                    userNameView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_live_chat_content_manager_all));
                    break;
                case 2:
                    this.userIconView.setVisibility(View.VISIBLE);
                    this.userIconView.setImageResource(R.drawable.live_chat_message_icon_vip);
                    userNameView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_live_chat_content_name_normal));
                    break;
                default:
                    this.userIconView.setVisibility(View.GONE);
                    userNameView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_live_chat_content_name_normal));
                    break;
            }
        }
    }


    /**
     * On true, the list now shown becomes mAllDatas unless it is already the filtered list, and
     * mJustManDatas is rebuilt from mAllDatas with
     * toasts and userType 1 messages, in the same order. On false, mAllDatas is shown again.
     * Filtered entries are the same objects as in the full list.
     */
    public void setJustManager(boolean justManager) {
        isJustManager = justManager;
        if (isJustManager) {
            // When the filtered list is on screen, mDatas is mJustManDatas. Without this guard
            // mAllDatas would become that list, the clear below would empty it, and the full list
            // would be lost.
            if (mDatas != mJustManDatas) {
                mAllDatas = mDatas;
            }
            // Rebuilt from scratch on each call, so calling with true twice adds no duplicates;
            // e.g. [toast, userType 0, userType 1] becomes [toast, userType 1].
            mJustManDatas.clear();
            for (MessageBean bean : mAllDatas) {
                if (bean.isToast()) {
                    mJustManDatas.add(bean);
                } else if (bean.getUserType() == 1) {
                    mJustManDatas.add(bean);
                }
            }

            // From here, items the caller adds to its own list stay hidden until the filter is
            // rebuilt or the mode is left; addJustManMsg is how this list grows meanwhile.
            mDatas =  mJustManDatas;
        }else{
            // Shows the full list again; entries that were added only through addJustManMsg are
            // not in it.
            mDatas = mAllDatas;
        }

        // Full rebind, since the list itself and so every position may have changed.
        notifyDataSetChanged();
    }

    /**
     * Searches the list now shown and the full list, so a replacement made in just-manager mode
     * still shows after switching back. Every bean here
     * needs a non-null id.
     */
    public void setReplaceMsg(ReplaceMessageBean eventBean) {

        // When the full list is on screen, mDatas and mAllDatas are one list, so a match is set
        // twice with the same text.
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
     * Changes only the filtered list and sends no notify, so the caller must notify for it to
     * show. Outside just-manager mode, the entry is lost at the next setJustManager(true), which
     * clears and rebuilds this list.
     */
    public void addJustManMsg(MessageBean msg, boolean addToEnd){
        if (addToEnd) {
            mJustManDatas.add(msg);
        } else {
            mJustManDatas.add(0, msg);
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
