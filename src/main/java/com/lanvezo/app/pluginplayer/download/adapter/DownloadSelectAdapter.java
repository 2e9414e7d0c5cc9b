/*
 * Shows a video's episodes as a grid of square cells for choosing what to download, each cell
 * coloured by its stored download state. setData supplies the list and triggers a full rebind.
 * onBindViewHolder maps each episode's state to a background and an enabled flag. Clicks on
 * enabled cells are checked against the list and the video id and then passed to the registered
 * listener as the clicked position.
 */
package com.lanvezo.app.pluginplayer.download.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.util.DensityUtil;
import bestv.commonlibs.util.L;
import bestv.commonlibs.util.ToastUtil;
import bestv.skin.res.SkinCompatResources;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginplayer.adapter.OnItemClickListener;
import com.lanvezo.app.pluginplayer.model.EpisodesBean;
import bestv.commonlibs.util.StringTool;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 选择下载栏adapter
 */
public class DownloadSelectAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<EpisodesBean> mEpisodesList;
    private String mVid;
    /**
     * Cell size in pixels, fixed once in the constructor and applied to every inflated cell;
     * height equals width, so cells are square.
     */
    private int mItemWidth = 0;
    private int mItemHeight = 0;
    private OnItemClickListener mOnItemClickListener;

    public DownloadSelectAdapter(Context context, String vid) {
        mContext = context;
        mVid = vid;
        // Five cells share the screen width minus 300 px. For example, a 1080 px screen gives
        // (1080 - 300) / 5 = 156, so each cell is 156 x 156.
        mItemWidth = (DensityUtil.getScreenWith() - 300) / 5;
        mItemHeight = mItemWidth;
    }

    /**
     * A null list becomes an empty list, so later calls that read mEpisodesList.get or size do not
     * hit null after setData.
     */
    public void setData(List<EpisodesBean> episodesBeanList) {
        if (episodesBeanList == null) {
            mEpisodesList = new ArrayList<>(1);
        } else {
            mEpisodesList = episodesBeanList;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when the list is unset or the position is past its end.
     */
    public EpisodesBean getItem(int position) {
        if (mEpisodesList != null && mEpisodesList.size() > position) {
            return mEpisodesList.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with parent set and attach set to false, so layout params exist
        // and can be overwritten with the fixed cell size.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.adapter_download_select,
                parent, false);
        ViewGroup.LayoutParams tagParams = mView.getLayoutParams();
        tagParams.width = mItemWidth;
        tagParams.height = mItemHeight;
        mView.setLayoutParams(tagParams);
        return new ItemViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            EpisodesBean episodesBean = mEpisodesList.get(position);
            itemViewHolder.tvEpisodeNum.setText(episodesBean.getNum());
            // An episode with no fdn code is forced to state 8, which disables the cell below.
            // This change is written into the bean itself, so it persists in the caller's list.
            if (TextUtils.isEmpty(episodesBean.getFdn_code())) {
                episodesBean.setDownloadState(8);
            }
            // The colour is reset on every bind because a recycled holder may still carry the
            // dimmed colour set for state 8.
            int textColor = SkinCompatResources.getInstance().getColor(R.color.pluginplay_play_vod_ep_text);
            itemViewHolder.tvEpisodeNum.setTextColor(textColor);
            // State 0 and unknown states leave the cell enabled with the normal background. States
            // 1, 2, 3/4 and 5 disable it with the loaded, loading, paused and waiting backgrounds.
            // A disabled view does not deliver clicks, so only enabled cells reach onClick.
            switch (episodesBean.getDownloadState()) {
                case 0:
                    itemViewHolder.itemView.setEnabled(true);
                    itemViewHolder.itemView.setBackgroundResource(R.drawable.pluginpaly_bg_episodes_item);
                    break;
                case 1:
                    itemViewHolder.itemView.setEnabled(false);
                    itemViewHolder.itemView.setBackgroundResource(R.mipmap.download_select_loaded_bg);
                    break;
                case 2:
                    itemViewHolder.itemView.setEnabled(false);
                    itemViewHolder.itemView.setBackgroundResource(R.mipmap.download_select_loading_bg);
                    break;
                case 3:
                case 4:
                    itemViewHolder.itemView.setEnabled(false);
                    itemViewHolder.itemView.setBackgroundResource(R.mipmap.download_select_paused_bg);
                    break;
                case 5:
                    itemViewHolder.itemView.setEnabled(false);
                    itemViewHolder.itemView.setBackgroundResource(R.mipmap.download_select_waiting_bg);
                    break;
                case 8:
                    itemViewHolder.itemView.setEnabled(false);
                    itemViewHolder.tvEpisodeNum.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_play_vod_text2));
                    itemViewHolder.itemView.setBackgroundResource(R.drawable.pluginpaly_bg_episodes_item);
                    break;
                default:
                    itemViewHolder.itemView.setEnabled(true);
                    itemViewHolder.itemView.setBackgroundResource(R.drawable.pluginpaly_bg_episodes_item);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mEpisodesList == null ? 0 : mEpisodesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvEpisodeNum;
        public ImageView ivEpisodeState;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivEpisodeState = (ImageView) itemView.findViewById(R.id.iv_episode_state);
            tvEpisodeNum = (TextView) itemView.findViewById(R.id.tv_episode_num);
            itemView.setOnClickListener(this);
        }

        /**
         * Clicks are dropped when there are no episodes, and a toast is shown when the video id is
         * empty. Otherwise the listener receives the holder's current layout position.
         */
        @Override
        public void onClick(View view) {
            if (mEpisodesList == null || mEpisodesList.size() <= 0) {
                L.e("DownloadSelectAdapter", "mEpisodesList is null");
                return;
            }
            if (StringTool.isEmpty(mVid)) {
                ToastUtil.showToast("视频ID为空");
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

}
