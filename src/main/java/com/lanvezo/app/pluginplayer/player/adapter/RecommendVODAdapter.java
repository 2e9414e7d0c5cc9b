/*
 * Adapts recommended video items into RecyclerView cells that show a title and a cover image, with
 * a vertical default drawable until the image loads. Data arrives through the constructor or
 * through setData, and neither triggers a redraw, so the owner notifies the adapter after changing
 * it. There is one view type, so creation always inflates the same layout and binding always casts
 * to ItemViewHolder. Each holder records its bound position and passes it to the item click
 * listener when tapped.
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
 * 猜你喜欢的适配器
 */

public class RecommendVODAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final int VIEW_TYPE_DEFAULT = 0;

    /**
     * A null list is treated as empty by getItemCount, which keeps onBindViewHolder from running
     * on it.
     */
    private List<RecommendVODBean> mRecommendVODList = null;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext = null;

    public RecommendVODAdapter(Context context) {
        mContext = context;
    }

    public RecommendVODAdapter(Context context, List<RecommendVODBean> dataList) {
        this(context);
        mRecommendVODList = dataList;
    }

    /**
     * Replaces the reference only; the caller is responsible for notifyDataSetChanged or a finer
     * notify.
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
                // Same structure as the full recommendation list but a different row layout;
                // parent is passed for layout params without attaching.
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recommend_vod, parent, false);
                holder = new ItemViewHolder(itemView);
            }
            break;
            default:
            // Unused path, since every position reports VIEW_TYPE_DEFAULT.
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
                // Refreshed on every bind because holders are reused for different positions as
                // the list scrolls.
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
            // Click listener set once per holder; the position it reports comes from the field
            // updated on each bind.
            itemView.setOnClickListener(this);

            ivVodCover = (ImageView) itemView.findViewById(R.id.iv_vod_cover);
            tvVodName = (TextView) itemView.findViewById(R.id.tv_vod_name);
        }

        @Override
        public void onClick(View v) {
            // Without a listener the tap has no effect.
            if (null != mOnItemClickListener)
                mOnItemClickListener.onItemClick(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
