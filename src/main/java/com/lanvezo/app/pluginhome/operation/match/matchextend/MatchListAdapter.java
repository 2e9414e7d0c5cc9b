/*
 * Shows a flat list that mixes round headers and match rows in one RecyclerView. The caller gives
 * setDatas an already ordered list of objects, and the class of each position's object decides
 * both its view type and its layout. Match rows show both team names and the start time as hours
 * and minutes. Taps on any row go to the optional listener, along with the row's current adapter
 * position.
 */
package com.lanvezo.app.pluginhome.operation.match.matchextend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.model.match.MatchModel;
import com.lanvezo.app.pluginhome.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The match list: a round title row (MatchModel.DataBean) followed by a row per match
 * (MatchModel.DataBean.DetailBean).
 */
public class MatchListAdapter extends RecyclerView.Adapter<MatchListAdapter.Holder> {
    private static final int TYPE_ROUND = 0;
    private static final int TYPE_MATCH = 1;
    private final Context context;
    private final OnRecyclerViewItemClickListener listener;
    /**
     * Holds MatchModel.DataBean headers and DetailBean matches interleaved. Anything that is not a
     * DataBean is bound as a DetailBean.
     */
    private final List<Object> datas = new ArrayList<>();

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public MatchListAdapter(Context context, OnRecyclerViewItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen until the next setDatas.
     */
    public void setDatas(List<Object> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The same instanceof test is used in onBindViewHolder, so a row's layout and its binding
        // always agree.
        return datas.get(position) instanceof MatchModel.DataBean ? TYPE_ROUND : TYPE_MATCH;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ROUND ? R.layout.cell_match_round : R.layout.cell_match_item;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Object item = datas.get(position);
        if (item instanceof MatchModel.DataBean) {
            holder.title.setText(((MatchModel.DataBean) item).title);
        } else {
            MatchModel.DataBean.DetailBean match = (MatchModel.DataBean.DetailBean) item;
            holder.title.setText(match.home_name + " VS " + match.guest_name);
            // The time field is read only for match rows, so for a round layout that lacks
            // match_time, the null field is never dereferenced.
            holder.time.setText(DateUtil.getTime_H_m(match.start_time));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time instead of capturing the bind-time
                    // position, so it stays correct after items above the row are inserted or
                    // removed. It can be NO_POSITION (-1) while a layout is pending.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.match_title);
            time = itemView.findViewById(R.id.match_time);
        }
    }
}
