/*
 * Renders an episode grid of square cells whose size is computed once in the constructor from the
 * screen width. Each cell shows either a play-status icon for the episode that is playing or the
 * episode number, colored by whether the episode has an fdn_code, and cells without an fdn_code
 * are made non-clickable. setData only swaps the list, so the caller notifies the adapter
 * afterwards. Clicks report the bound position to the listener, and getItem gives a bounds-checked
 * lookup by position.
 */
package com.lanvezo.app.pluginplayer.player.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bestv.commonlibs.util.DensityUtil;
import bestv.skin.res.SkinCompatResources;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginplayer.adapter.OnItemClickListener;
import com.lanvezo.app.pluginplayer.model.EpisodesBean;

import java.util.List;

public class VODEpisodesAdapter extends RecyclerView.Adapter{
    private final int VIEW_TYPE_DEFAULT = 0;

    private List<EpisodesBean> mVodEpisodesList = null;
    private OnItemClickListener mOnItemClickListner;
    private Context mContext = null;
    /**
     * Width and height are kept equal so cells are square.
     */
    private int mItemWidth;
    private int mItemHeight;

    public VODEpisodesAdapter(Context context) {
        mContext = context;

        // Six cells together span the screen width less 90dp; for example, if getScreenWith
        // returns 1080 and dip2px(90) returns 270, each cell is (1080 - 270) / 6 = 135 px, with
        // integer division dropping any remainder.
        mItemHeight = (DensityUtil.getScreenWith() - DensityUtil.dip2px(90))/6;
        mItemWidth = mItemHeight;
    }

    /**
     * Repeats the size computation instead of chaining to the one-argument constructor, so both
     * constructors must be kept in step.
     */
    public VODEpisodesAdapter(Context context, List<EpisodesBean> dataList) {
        mContext = context;
        mVodEpisodesList = dataList;

        mItemHeight = (DensityUtil.getScreenWith() - DensityUtil.dip2px(90))/6;
        mItemWidth = mItemHeight;
    }

    public void setData(List<EpisodesBean> dataList) {
        mVodEpisodesList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        switch (viewType) {
            case VIEW_TYPE_DEFAULT: {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_vod_episodes, parent, false);
                // The params are non-null because the view was inflated with a parent; only width
                // and height are overwritten with the square size.
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.width = mItemWidth;
                params.height = mItemHeight;
                itemView.setLayoutParams(params);

                holder = new EpisodesItemViewHolder(itemView);
            }
            break;
            default:
            break;

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpisodesBean episodesBean = mVodEpisodesList.get(position);
        int viewtype = getItemViewType(position);
        switch (viewtype) {
            case VIEW_TYPE_DEFAULT: {
                EpisodesItemViewHolder itemHolder = (EpisodesItemViewHolder)holder;
                itemHolder.position = position;
                // The playing state takes precedence: the number is hidden and the icon shown,
                // whatever the fdn_code.
                if (episodesBean.isPlaying()) {
                    itemHolder.tvEpisodes.setVisibility(View.GONE);
                    itemHolder.ivPlayStatus.setVisibility(View.VISIBLE);
                    itemHolder.ivPlayStatus.setImageResource(R.mipmap.icon_episodes_play_status);
                } else {
                    // An episode without an fdn_code gets the secondary text color, and one with a
                    // code gets the episode text color.
                    if (TextUtils.isEmpty(episodesBean.getFdn_code())) {
                        itemHolder.tvEpisodes.setText(episodesBean.getNum());
                        itemHolder.tvEpisodes.setVisibility(View.VISIBLE);
                        itemHolder.tvEpisodes.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_play_vod_text2));
                        itemHolder.ivPlayStatus.setVisibility(View.GONE);
                        // Clearing the image and hiding the icon resets a recycled holder that
                        // last showed the playing state.
                        itemHolder.ivPlayStatus.setImageResource(0);
                    } else {
                        itemHolder.tvEpisodes.setText(episodesBean.getNum());
                        itemHolder.tvEpisodes.setVisibility(View.VISIBLE);
                        itemHolder.tvEpisodes.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_play_vod_ep_text));
                        itemHolder.ivPlayStatus.setVisibility(View.GONE);
                        itemHolder.ivPlayStatus.setImageResource(0);
                    }
                }

                // Clickability is set on every bind because holders are reused; a cell that is not
                // clickable does not deliver touch clicks to onClick, even though the listener
                // stays registered.
                if (TextUtils.isEmpty(episodesBean.getFdn_code())) {
                    itemHolder.itemView.setClickable(false);
                }else{
                    itemHolder.itemView.setClickable(true);
                }
            }
            break;
            default:
            break;
        }
    }

    @Override
    public int getItemCount() {
        return null == mVodEpisodesList ? 0 : mVodEpisodesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = VIEW_TYPE_DEFAULT;
        return type;
    }

    private class EpisodesItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView tvEpisodes;
        public RelativeLayout rlEpisodesItem;
        public ImageView ivPlayStatus;
        public int position;

        public EpisodesItemViewHolder(View itemView) {
            super(itemView);
            // Registering the listener makes the view clickable; binding then overrides that per
            // episode.
            itemView.setOnClickListener(this);

            tvEpisodes = (TextView) itemView.findViewById(R.id.tv_vod_episodes);
            ivPlayStatus = (ImageView) itemView.findViewById(R.id.iv_play_status);
            rlEpisodesItem = (RelativeLayout) itemView.findViewById(R.id.rl_episodes_item);
        }

        @Override
        public void onClick(View v) {
            // No listener means the tap is dropped.
            if (null != mOnItemClickListner)
                mOnItemClickListner.onItemClick(position);
        }
    }

    /**
     * Returns null when the list is null or the position is past the end; for example, with 10
     * episodes, position 10 yields null while position 9 yields the last item.
     */
    public EpisodesBean getItem(int position) {
        EpisodesBean episodesBean = null;
        if (null != mVodEpisodesList && mVodEpisodesList.size() > position) {
            episodesBean = mVodEpisodesList.get(position);
        }
        return episodesBean;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListner = listener;
    }
}
