/*
 * Adapts a list of download rows for one of the two download pages, chosen by the flag given at
 * construction. Rows come from setData, and the selection is a separate list of the same objects,
 * pruned on every setData. On the running page, startRefresh redraws every second. Each bind of a
 * running row reads live bytes from a Downloader created once and cached on the row. Pause, resume
 * and removal go through DownloadService. The owner must call releaseListener to stop the refresh
 * loop and releaseDownloader to free the cached Downloaders.
 */
package com.lanvezo.app.pluginplayer.download.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bestv.commonlibs.net.util.ImageUtils;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.offline.Downloader;
import com.lanvezo.app.pluginplayer.adapter.OnItemClickListener;
import com.lanvezo.app.pluginplayer.download.activity.DownloadedEpisodeActivity;
import com.lanvezo.app.pluginplayer.download.service.DownloadService;
import com.lanvezo.app.pluginplayer.store.DownloadVideoDao;
import com.lanvezo.app.pluginplayer.store.bean.DownloadVideoInfo;
import com.lanvezo.app.router.PageJump;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * The rows of the download page's lists: the running downloads (flag 1), whose progress it reads
 * from each row's Downloader and which a tap pauses or resumes, or the finished ones (flag 2),
 * which a tap plays offline (a series: opens its episodes). In edit mode a tap selects the row and
 * the listener gets the number selected.
 */
public class DownloadVideoAdapter extends RecyclerView.Adapter<DownloadVideoAdapter.ViewHolder> {
    private final Context mContext;
    private final int mDownloadFlag;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the same objects as mList; contains, remove and retainAll match them by equals.
     */
    private final List<DownloadVideoInfo> mSelected = new ArrayList<>();
    private List<DownloadVideoInfo> mList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private boolean mEditStatus;
    /**
     * Guards against posting mRefresh twice, which would redraw twice a second.
     */
    private boolean mRefreshing;

    /**
     * Reposts itself after each redraw, so the loop runs until releaseListener removes it.
     */
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
            mHandler.postDelayed(this, 1000);
        }
    };

    public DownloadVideoAdapter(Context context, int downloadFlag) {
        mContext = context;
        mDownloadFlag = downloadFlag;
    }

    public void setData(List<DownloadVideoInfo> list) {
        // A null list becomes empty. The caller's list is kept as is, not copied, so deleteAll's
        // removals also change it.
        mList = list == null ? new ArrayList<DownloadVideoInfo>() : list;
        // Selections whose rows are gone from the new list are dropped, so the count sent to the
        // listener stays accurate.
        mSelected.retainAll(mList);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Redraws the list every second, for the progress of the running downloads.
     */
    public void startRefresh() {
        if (!mRefreshing) {
            mRefreshing = true;
            mHandler.postDelayed(mRefresh, 1000);
        }
    }

    public void releaseListener() {
        // Stops the refresh loop and detaches the listener; cached Downloaders stay until
        // releaseDownloader.
        mHandler.removeCallbacks(mRefresh);
        mRefreshing = false;
        mOnItemClickListener = null;
    }

    public void releaseDownloader() {
        for (DownloadVideoInfo info : mList) {
            if (info.getDownloader() != null) {
                info.getDownloader().release();
                // Clearing the field makes the next bind of a running row create a fresh
                // Downloader.
                info.setDownloader(null);
            }
        }
    }

    public boolean isEditStatus() {
        return mEditStatus;
    }

    public void setEditStatus(boolean editStatus) {
        mEditStatus = editStatus;
        // Entering or leaving edit mode always starts with nothing selected.
        mSelected.clear();
        notifyDataSetChanged();
    }

    public List<DownloadVideoInfo> getSelectedList() {
        // Returns a copy, so the caller can iterate it while the adapter's selection changes.
        return new ArrayList<>(mSelected);
    }

    public void setAllSelected(boolean selected) {
        mSelected.clear();
        if (selected) {
            mSelected.addAll(mList);
        }
        notifyDataSetChanged();
        // The listener gets the count, e.g. 3 after selecting all of 3 rows, or 0 after clearing.
        selectionChanged();
    }

    private void selectionChanged() {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mSelected.size());
        }
    }

    /**
     * 1: every download that is not running starts (again); 3: every running or waiting one pauses.
     */
    public void startOrStopDownloadAll(int action) {
        for (DownloadVideoInfo info : mList) {
            int status = info.getDownloadStatus();
            // Status 5 counts as running along with 2, so a pause-all also stops rows in that
            // state.
            boolean running = status == 2 || status == 5;
            // Action 1 touches every row not running. Any other action touches the running ones
            // and sets them to 3. For example, action 3 on a status 5 row sends a pause.
            if (action == 1 ? !running : running) {
                // The status is set locally at once, so the redraw below shows the new state
                // before the service updates the row.
                info.setDownloadStatus(action == 1 ? 2 : 3);
                DownloadService.send(mContext, info.getVid(), info.getFdn(), info.getVideoType(), info.getDownloadStatus());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the selected downloads with their files; a series with all its finished episodes.
     */
    public void deleteAll() {
        // Iterates the selection while removing only from mList, so the loop is not disturbed by
        // the removals.
        for (DownloadVideoInfo info : mSelected) {
            // For a series row (type 3), every row episodesOf returns is removed through the
            // service first, then the series row itself.
            if (info.getVideoType() == 3) {
                for (DownloadVideoInfo episode : episodesOf(info)) {
                    DownloadService.remove(mContext, info.getUserId(), episode.getVid(), episode.getFdn());
                }
            }
            DownloadService.remove(mContext, info.getUserId(), info.getVid(), info.getFdn());
            if (info.getDownloader() != null) {
                info.getDownloader().release();
            }
            mList.remove(info);
        }
        mSelected.clear();
        notifyDataSetChanged();
    }

    private List<DownloadVideoInfo> episodesOf(DownloadVideoInfo series) {
        List<DownloadVideoInfo> list = DownloadVideoDao.getInstance().getDownloadVideoList(mContext, series.getUserId(),
                series.getVid(), Collections.singletonList(2), Collections.singletonList(1));
        // A null result from the DAO becomes an empty list, so deleteAll's loop needs no null
        // check.
        return list == null ? new ArrayList<DownloadVideoInfo>() : list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_download_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DownloadVideoInfo info = mList.get(position);
        holder.name.setText(info.getName());
        ImageUtils.loadImage(mContext, info.getCover(), holder.cover, R.mipmap.default_cell_image);
        holder.select.setVisibility(mEditStatus ? View.VISIBLE : View.GONE);
        holder.select.setImageResource(mSelected.contains(info) ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
        // Starts from the sizes stored in the row. These stay in use on the finished page and for
        // rows not running.
        long completed = info.getCompletedBytes();
        long total = info.getSize();
        // Only running rows on the running page read live progress. The Downloader is created on
        // first bind and reused by each one-second redraw.
        if (mDownloadFlag == 1 && info.getDownloadStatus() == 2) {
            if (info.getDownloader() == null) {
                info.setDownloader(Downloader.createDownloader(mContext, info.getVid(), info.getFdn()));
            }
            // Live bytes replace the stored ones only once the Downloader reports a total above 0.
            if (info.getDownloader().getTotalBytes() > 0) {
                completed = info.getDownloader().getCompletedBytes();
                total = info.getDownloader().getTotalBytes();
            }
        }
        holder.progress.setVisibility(mDownloadFlag == 1 ? View.VISIBLE : View.GONE);
        // Percentage done, e.g. 30 MB of 120 MB gives 25. With no known total the bar shows 0
        // rather than dividing by zero.
        holder.progress.setProgress(total > 0 ? (int) (100 * completed / total) : 0);
        holder.state.setText(mDownloadFlag == 1 ? stateText(info.getDownloadStatus(), completed, total)
                : info.getVideoType() == 3 ? mContext.getString(R.string.download_series) : size(total));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditStatus) {
                    // remove returns false when the row was not selected, so one tap toggles the
                    // row.
                    if (!mSelected.remove(info)) {
                        mSelected.add(info);
                    }
                    // The holder's current position is used, not the one from binding, since rows
                    // can move after a deletion.
                    notifyItemChanged(holder.getAdapterPosition());
                    selectionChanged();
                } else if (mDownloadFlag == 1) {
                    // Status 2 becomes 3 (pause). Any other status, e.g. failed 4, becomes 2 and
                    // restarts the download.
                    startOrStop(info);
                    notifyItemChanged(holder.getAdapterPosition());
                } else {
                    open(info);
                }
            }
        });
    }

    /**
     * Status 2 shows done and total sizes, 3 paused, 4 failed. Any other value, such as 5, shows
     * waiting.
     */
    private String stateText(int status, long completed, long total) {
        switch (status) {
            case 2:
                return mContext.getString(R.string.download_running, size(completed), size(total));
            case 3:
                return mContext.getString(R.string.download_paused);
            case 4:
                return mContext.getString(R.string.download_failed);
            default:
                return mContext.getString(R.string.download_waiting);
        }
    }

    private static String size(long bytes) {
        // Megabytes to one decimal, e.g. 1572864 bytes gives "1.5M". Locale.US keeps the decimal
        // point a dot.
        return String.format(Locale.US, "%.1fM", bytes / 1024f / 1024f);
    }

    private void startOrStop(DownloadVideoInfo info) {
        info.setDownloadStatus(info.getDownloadStatus() == 2 ? 3 : 2);
        DownloadService.send(mContext, info.getVid(), info.getFdn(), info.getVideoType(), info.getDownloadStatus());
    }

    /**
     * A series opens its downloaded episodes; a film or an episode plays from the download
     * (play_flag 3), in the vertical player when it was downloaded from there.
     */
    private void open(DownloadVideoInfo info) {
        if (info.getVideoType() == 3) {
            Intent intent = new Intent(mContext, DownloadedEpisodeActivity.class);
            intent.putExtra("vid", info.getVid());
            intent.putExtra("download_flag", 2);
            intent.putExtra("video_name", info.getName());
            mContext.startActivity(intent);
            return;
        }
        // The parameters are serialised to JSON for the player page. play_flag 3 plays from the
        // local download.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("play_flag", 3);
        params.put("play_id", info.getVid());
        params.put("fdn", info.getFdn());
        params.put("name", info.getName());
        params.put("image", info.getCover());
        // Direction 1 opens the vertical player with attr "29"; any other direction uses the
        // normal player.
        if (info.getDirection() == 1) {
            params.put("attr", "29");
            PageJump.jump2VerticalPlayActivity(mContext, ModelUtil.getjson(params));
        } else {
            PageJump.jump2PlayActivity(mContext, ModelUtil.getjson(params));
        }
    }

    /**
     * Caches the row's views, so binding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final ImageView select;
        final TextView name;
        final TextView state;
        final ProgressBar progress;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            select = itemView.findViewById(R.id.iv_select);
            name = itemView.findViewById(R.id.tv_name);
            state = itemView.findViewById(R.id.tv_state);
            progress = itemView.findViewById(R.id.pb_progress);
        }
    }
}
