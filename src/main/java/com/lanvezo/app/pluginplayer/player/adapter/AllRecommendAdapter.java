/*
 * Binds a list of recommended video items into RecyclerView rows, each showing a title and a cover
 * image loaded through ImageUtils with a vertical placeholder drawable. The list comes from the
 * two-argument constructor or from setData, which only swaps the reference, so the caller must
 * notify the adapter after replacing it. getItemViewType always returns the single default type,
 * so every row is inflated from the same layout and bound through ItemViewHolder. A tap on a row
 * is reported to the registered listener as that row's adapter position.
 */
package com.lanvezo.app.pluginplayer.player.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.net.util.ImageUtils;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginplayer.adapter.OnItemClickListener;
import com.lanvezo.app.pluginplayer.model.RecommendVODBean;

import java.util.List;

/**
 * 所有猜你喜欢的适配器
 */

public class AllRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final int VIEW_TYPE_DEFAULT = 0;
    /**
     * May stay null until data arrives; getItemCount then reports zero rows, so onBindViewHolder
     * is never asked to read from a null list.
     */
    private List<RecommendVODBean> mRecommendVODList = null;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext = null;

    public AllRecommendAdapter(Context context) {
        mContext = context;
    }

    public AllRecommendAdapter(Context context, List<RecommendVODBean> dataList) {
        this(context);
        mRecommendVODList = dataList;
    }

    /**
     * No notify call here, so rows already on screen keep the old data until the caller notifies
     * the adapter.
     */
    public void setData(List<RecommendVODBean> dataList) {
        mRecommendVODList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        switch (viewType) {
            case VIEW_TYPE_DEFAULT: {
                // attachToRoot is false so the parent's layout params apply while the RecyclerView
                // itself adds the view.
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_recommend, parent, false);
                holder = new ItemViewHolder(itemView);
            }
            break;
            // Not reached, because getItemViewType only returns VIEW_TYPE_DEFAULT.
            default:
            break;

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendVODBean recommendVODBean = mRecommendVODList.get(position);
        int viewtype = getItemViewType(position);
        switch (viewtype) {
            case VIEW_TYPE_DEFAULT: {
                ItemViewHolder itemHolder = (ItemViewHolder)holder;
                // Saves the bound position so the click handler reports the row this recycled
                // holder currently shows.
                itemHolder.position = position;
                itemHolder.tvVodName.setText(recommendVODBean.getTitle());
                ImageUtils.loadImage(mContext, recommendVODBean.getSmall_image1(), itemHolder.ivVodCover, R.drawable.defult_image_vertical);
            }
            break;
            default:
            break;
        }
    }

    @Override
    public int getItemCount() {
        return null == mRecommendVODList ? 0 : mRecommendVODList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = VIEW_TYPE_DEFAULT;
        return type;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView ivVodCover;
        public TextView tvVodName;
        public int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The holder is its own listener, registered once when the view is created rather than
            // on every bind.
            itemView.setOnClickListener(this);

            ivVodCover = (ImageView) itemView.findViewById(R.id.iv_vod_cover);
            tvVodName = (TextView) itemView.findViewById(R.id.tv_vod_name);
        }

        @Override
        public void onClick(View v) {
            // Taps that happen before a listener is set are dropped.
            if (null != mOnItemClickListener)
                mOnItemClickListener.onItemClick(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
