/*
 * Lists the labels of a second-level episode page index and highlights the selected label.
 * mCurrentPosition holds the selected index, starting at 0, and binding colors that row with one
 * color and every other row with another. A click updates the selection only when a listener is
 * set and then reports the position, but it does not redraw, so the new highlight appears once the
 * rows are rebound. setData replaces the labels and notifies at once.
 */
package com.lanvezo.app.pluginplayer.player.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginplayer.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分页索引适配器
 */

public class SubEpisodesIndexAdapter extends RecyclerView.Adapter{
    /**
     * Starts empty, so there are zero rows until setData runs; setData may also pass null, which
     * getItemCount treats as empty.
     */
    private List<String> subEpisodesNameList = new ArrayList<>(2);
    private Context mContext = null;
    private int mCurrentPosition = 0;
    private OnItemClickListener mOnItemClickListener;

    public SubEpisodesIndexAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> list) {
        subEpisodesNameList = list;
        // Redraws all rows immediately, unlike a plain field swap.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_episodes_paging_label, parent, false);
        ViewHolder holder = new ViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder)holder;
        if (null != subEpisodesNameList) {
            itemHolder.tvPagingLabel.setText(subEpisodesNameList.get(position));
        }else{
            // Shows a blank label rather than reading from a null list.
            itemHolder.tvPagingLabel.setText("");
        }
        itemHolder.position = position;

        // For example, after row 2 is clicked and the rows rebound, row 2 gets the episode text
        // color and row 0 returns to the secondary text color.
        if (mCurrentPosition == position) {
            itemHolder.tvPagingLabel.setTextColor(mContext.getResources().getColor(R.color.pluginplay_play_vod_ep_text));
        }else{
            itemHolder.tvPagingLabel.setTextColor(mContext.getResources().getColor(R.color.pluginplay_play_vod_text2));
        }
    }

    @Override
    public int getItemCount() {
        return null == subEpisodesNameList ? 0 : subEpisodesNameList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView tvPagingLabel;
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            tvPagingLabel = itemView.findViewById(R.id.tv_paging_label);
        }

        @Override
        public void onClick(View v) {
            if (null != mOnItemClickListener) {
                // The selection changes only when a listener exists, so without one a click
                // changes nothing.
                mCurrentPosition = position;
                mOnItemClickListener.onItemClick(position);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
