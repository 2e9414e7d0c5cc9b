/*
 * Lists the user's favourites in the play-history row layout. It keeps three screen-owned views in
 * step with the list: the empty-state view, the right-hand edit button and the bottom bar. The
 * screen loads data through notifyAdapter and switches between normal and edit mode with
 * setEditMode. It receives taps through the listener, which must be set before any row is tapped.
 * Selection lives on each RecordFav; the adapter only draws it.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.fav;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.net.util.ImageUtils;
import bestv.commonlibs.util.StringTool;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginplayer.model.historyandfav.RecordFav;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite rows (the play-history row layout) with two modes, as HistoryAdapter: in normal mode a
 * tap opens the row, in edit mode a tap goes to checkBoxClick and the check boxes show.
 */
public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ViewHolder> {
    /**
     * Mode 0 is normal browsing. Any other value passed to setEditMode counts as edit mode.
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    private final Context context;
    private final View noContent;
    private final Button buttonRight;
    private final FrameLayout bottom;
    /**
     * Null until the first notifyAdapter or getMyLiveList. getItemCount treats null as empty, and
     * getMyLiveList creates the list lazily.
     */
    private List<RecordFav> mRecordFavs;
    private OnItemClickListener mOnItemClickListener;
    private int mEditMode = MYLIVE_MODE_CHECK;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void checkBoxClick(int position, List<RecordFav> mDatas);
    }

    public FavAdapter(Context context, View noContent, Button buttonRight, FrameLayout bottom) {
        this.context = context;
        this.noContent = noContent;
        this.buttonRight = buttonRight;
        this.bottom = bottom;
    }

    /**
     * Replaces the list, or appends to it; an empty list shows the empty view and hides the edit
     * button and the bottom bar.
     */
    public void notifyAdapter(List<RecordFav> contents, boolean isAppend) {
        // Replacing keeps the caller's list object itself, not a copy. Appending goes through
        // getMyLiveList, so a null list first becomes an empty one that then takes the new rows.
        if (!isAppend) {
            mRecordFavs = contents;
        } else {
            getMyLiveList().addAll(contents);
        }
        boolean empty = mRecordFavs == null || mRecordFavs.isEmpty();
        noContent.setVisibility(empty ? View.VISIBLE : View.GONE);
        buttonRight.setVisibility(empty ? View.GONE : View.VISIBLE);
        // A non-empty result leaves the bottom bar's visibility unchanged, so a bar that is
        // already showing stays visible after an append.
        if (empty) {
            bottom.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    public List<RecordFav> getMyLiveList() {
        if (mRecordFavs == null) {
            mRecordFavs = new ArrayList<>();
        }
        return mRecordFavs;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setEditMode(int mode) {
        mEditMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context. The stored context is used only for image loading.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_history, parent, false));
    }

    @Override
    public int getItemCount() {
        return mRecordFavs == null ? 0 : mRecordFavs.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        RecordFav fav = mRecordFavs.get(position);
        holder.title.setText(fav.name);
        holder.source.setText(fav.actor);
        // A length of 0 or less shows an empty label instead of a formatted time.
        holder.length.setText(fav.length > 0 ? StringTool.stringForTime(fav.length) : "");
        ImageUtils.loadImage(context, fav.image, holder.image, R.mipmap.default_cell_image);
        // The check box is hidden in normal mode and shown otherwise. Its image follows the row's
        // own selection flag, so the rebind that setEditMode triggers shows the current selection.
        holder.checkBox.setVisibility(mEditMode == MYLIVE_MODE_CHECK ? View.GONE : View.VISIBLE);
        holder.checkBox.setImageResource(fav.isSelect() ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is read when the tap happens, not when the row was bound. The edit path
                // hands over the whole list so that the listener can update the RecordFav at that
                // position.
                if (mEditMode == MYLIVE_MODE_CHECK) {
                    mOnItemClickListener.onItemClick(view, holder.getAdapterPosition());
                } else {
                    mOnItemClickListener.checkBoxClick(holder.getAdapterPosition(), mRecordFavs);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView source;
        final TextView length;
        final ImageView checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.radio_img);
            title = itemView.findViewById(R.id.tv_title);
            source = itemView.findViewById(R.id.tv_source);
            length = itemView.findViewById(R.id.radio_length);
            checkBox = itemView.findViewById(R.id.check_box);
        }
    }
}
