/*
 * Presents a grid of four share targets and reports which one the user tapped. onCreate sizes the
 * root layout either to the whole screen or to the screen width less side margins. It then builds
 * a four-column RecyclerView backed by the inner ShareChannelAdapter. Each item's position is
 * stored as its view tag during binding and read back in the click handler, which forwards it to
 * the OnShareItemListener and dismisses the dialog. The listener field is read at click time, so
 * it can be set before or after show.
 */
package com.lanvezo.app.pluginplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bestv.commonlibs.net.url.UrlShare;
import bestv.commonlibs.util.DensityUtil;

import com.lanvezo.app.R;
import bestv.commonlibs.util.LogUtil;
import com.lanvezo.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SharePlayDialog extends Dialog{

    /**
     * Resolved once from UrlShare when the class loads.
     */
    public static final String LIVE_SHARE_URL = UrlShare.getLive_share_base_url();
    public static final String DEF_SHARE_IMAGE_URL = "https://img.vendor.example/pictures/pgytv/PGYtv.png";
    /**
     * Read only in onCreate, to choose between full-screen sizing and margin sizing.
     */
    private boolean isFullScreen = false;
    private RecyclerView rvShareChannelList;
    private OnShareItemListener mItemListener;
    private Context mContext;
    private LinearLayout rooLayout;

    public SharePlayDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * this(context) resets the flag to false, so this assignment must come after it for the
     * argument to win.
     */
    public SharePlayDialog(@NonNull Context context,boolean isFullScreen){
        this(context);
        this.isFullScreen = isFullScreen;
    }

    public SharePlayDialog(@NonNull Context context) {
        this(context, R.style.sharePlayDialog);
        isFullScreen = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_layout);
        setCanceledOnTouchOutside(true);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        rooLayout = (LinearLayout) findViewById(R.id.root_layout);
        // The cast assumes root_layout's parent is a FrameLayout, and another parent type would
        // throw ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rooLayout.getLayoutParams();
        if(isFullScreen){
            params.height = ScreenUtil.getScreenHeight(mContext);
            params.width = ScreenUtil.getScreenWidth(mContext);
            rooLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_232325));
        }else{
            // Leaves 20dp on each side. If dip2px(20) yields 60 on a 1080-pixel-wide screen, the
            // width becomes 1080 - 120 = 960, and the height keeps the layout's value.
            params.width = dm.widthPixels - DensityUtil.dip2px(20)*2 ;
        }
        rooLayout.setLayoutParams(params);

        rvShareChannelList = (RecyclerView) findViewById(R.id.rv_share_channel_list);
        // Four columns with four items puts every share target on one row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        rvShareChannelList.setLayoutManager(layoutManager);
        rvShareChannelList.setHasFixedSize(true);
        ShareChannelAdapter channelAdapter = new ShareChannelAdapter();
        rvShareChannelList.setAdapter(channelAdapter);
    }

    public void setFullScreen(){
    }

    @Override
    public void show() {
        // Stops a second show call, while the dialog is already visible, from showing and logging
        // again.
        if(isShowing())
            return;
        super.show();
        LogUtil.d("ShareDialog","=============show");
    }

    private class ShareChannelAdapter extends RecyclerView.Adapter {
        /**
         * These are parallel lists: index i of the icon list and of the name list describe the
         * same target. getItemCount uses the icon list's size, so both lists must grow together.
         */
        private List<Integer> imgIdList = new ArrayList<>(8);
        private List<String> nameList = new ArrayList<>(8);
        public ShareChannelAdapter() {
            imgIdList.add((R.mipmap.icon_share_qq));
            imgIdList.add((R.mipmap.icon_share_qzone));
            imgIdList.add((R.mipmap.icon_share_friends));
            imgIdList.add((R.mipmap.icon_share_friends_circle));
            nameList.add("QQ好友");
            nameList.add("QQ空间");
            nameList.add("微信好友");
            nameList.add("朋友圈");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_share_item, parent,false);
            ShareChannelAdapter.ItemHolder holder = new ShareChannelAdapter.ItemHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int imgId = imgIdList.get(position);
            String name = nameList.get(position);
            if(holder instanceof ShareChannelAdapter.ItemHolder){
                ShareChannelAdapter.ItemHolder itemHolder = (ShareChannelAdapter.ItemHolder)holder;
                itemHolder.ivShareIcon.setImageResource(imgId);
                itemHolder.tvShareName.setText(name);
                // The position tag is what the click handler sends to the listener, so it is
                // refreshed on every bind.
                itemHolder.itemView.setTag(position);
            }
        }

        @Override
        public int getItemCount() {
            return imgIdList.size();
        }

        private class ItemHolder extends RecyclerView.ViewHolder {
            public ImageView ivShareIcon;
            public TextView tvShareName;
            public ItemHolder(final View itemView) {
                super(itemView);
                ivShareIcon = (ImageView) itemView.findViewById(R.id.iv_share_icon);
                tvShareName = (TextView) itemView.findViewById(R.id.tv_share_name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            // Unboxes the Integer tag. Before any bind the tag is null and the
                            // unboxing throws; the catch swallows it, so the listener is not
                            // called.
                            int tag = (int) itemView.getTag();
                            if(mItemListener != null)
                                mItemListener.onClick(tag);

                        }catch(Exception e){
                            e.printStackTrace();
                        }
                       // Placed outside the try, so the dialog closes whether or not the listener
                       // ran or threw.
                       dismiss();
                    }
                });

            }
        }
    }

    /**
     * Returns the dialog for chaining, and passing null simply stops notifications.
     */
    public SharePlayDialog setOnShareItemListener(OnShareItemListener listener){
        mItemListener = listener;
        return SharePlayDialog.this;
    }

    public interface OnShareItemListener{
        void onClick(int pos);
    }

}
