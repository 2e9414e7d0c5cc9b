/*
 * Plays a user's downloaded copies of one video, one entry at a time. onCreate reads the ID, FDN
 * and video name from the arguments. The download store is queried on a background thread, and the
 * sorted list is handed back to the main thread. There the entry whose FDN matches becomes the
 * starting index, and any saved watch position becomes the start offset. playNext then gives one
 * entry per call to whichever host activity was set through setActvity, advancing the index.
 * Entering and leaving the screen are each sent as an analytics event.
 */
package com.lanvezo.app.pluginplayer.player.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import bestv.commonlibs.net.info.StatisticsInfo;

import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;
import com.lanvezo.app.pluginplayer.model.EpisodesBean;
import com.lanvezo.app.pluginplayer.model.historyandfav.History;
import com.lanvezo.app.pluginplayer.player.activity.VideoShowActivity;
import com.lanvezo.app.pluginplayer.player.activity.VideoShowVerticalActivity;
import com.lanvezo.app.pluginplayer.router.PluginPlayRouter;
import com.lanvezo.app.pluginplayer.statistics.StatisticsUtil;
import com.lanvezo.app.pluginplayer.store.DownloadVideoDao;
import com.lanvezo.app.pluginplayer.store.bean.DownloadVideoInfo;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.StringTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class BufferVODFragment extends BaseFragment {

    /**
     * playNext uses mActivity when it is non-null and otherwise falls back to mVerticalActivity.
     */
    private VideoShowActivity mActivity;
    private VideoShowVerticalActivity mVerticalActivity;

    private String mFdn;
    private String mVid;
    private String mVideoName;
    /**
     * Resume position taken from play history. Only the first playNext call uses it, then it is
     * reset to 0, so later entries start from the beginning.
     */
    private long start = 0;
    /**
     * Index of the entry the next playNext call will play.
     */
    private int mIndex;
    /**
     * Written on the worker thread in getBufferVideo and read on the main thread inside the posted
     * Runnable.
     */
    private List<DownloadVideoInfo> mDownloadVideoInfoList;

    public void setActvity(VideoShowActivity activity) {
        mActivity = activity;
    }

    public void setActvity(VideoShowVerticalActivity activity) {
        mVerticalActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments the ID stays empty, so no lookup runs, and the null name is still sent
        // with the analytics event.
        if (bundle == null) {
            mVid = "";
        } else {
            mVid = bundle.getString("ID", "");
            mFdn = bundle.getString("FDN", "");
            mVideoName = bundle.getString("video_name", "");
        }
        mIndex = 0;
        if (!TextUtils.isEmpty(mVid)) {
            getBufferVideo(mVid);
        }
        statistics(mVideoName, "goToVideoRoom");
    }

    public void getBufferVideo(final String videoID) {
        LoadingDialog.show(getActivity(), true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no logged-in user, downloads are looked up under the "DEFAULT" key.
                String userID = StringTool.isEmpty(UserInfo.getUserId()) ? "DEFAULT" : UserInfo.getUserId();
                // Status codes 1 and 2 and type 1 are filters passed to the download store, which
                // defines their meaning.
                List<Integer> status = new ArrayList<>(2);
                status.add(1);
                status.add(2);
                List<Integer> type = new ArrayList<>();
                type.add(1);
                List<DownloadVideoInfo> downloadVideoList = DownloadVideoDao.getInstance().
                        getDownloadVideoList(getActivity(), userID, mVid, status, type, false);
                // Sorted by DownloadVideoInfo's natural ordering, so the index found below counts
                // positions in that order.
                Collections.sort(downloadVideoList);
                mDownloadVideoInfoList = downloadVideoList;

                // The dialog and activity calls run on the UI thread, so the rest is posted to the
                // main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismiss();
                        if (mDownloadVideoInfoList != null && mDownloadVideoInfoList.size() > 0) {
                            // Linear search for the entry whose FDN equals the argument FDN.
                            // Example: with FDNs [a, b, c] and mFdn b, mIndex becomes 1. With no
                            // match, mIndex stays 0 and playback starts at the first entry.
                            int i = 0;
                            for (DownloadVideoInfo info : mDownloadVideoInfoList) {
                                if (info.getFdn() != null && info.getFdn().equals(mFdn)) {
                                    mIndex = i;
                                    break;
                                }
                                i++;
                            }
                            // History is looked up by video ID, not by FDN, so the saved position
                            // applies to whichever entry plays first.
                            History history = PluginPlayRouter.getInstance().getPlayHistory(mVid);
                            if (null != history) {
                                start = history.watched;
                            }
                            playNext();
                        }
                    }
                });
                LogUtil.d("DownloadVideoFragment", "downloaded count: " + (downloadVideoList == null ? 0 : downloadVideoList.size()));
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        statistics(mVideoName, "leaveVideoRoom");
    }

    /**
     * Plays the entry at mIndex, then advances. Example: with three entries and mIndex 2, it plays
     * the third and sets mIndex to 3. The next call then returns false without playing.
     */
    public boolean playNext() {
        if (mIndex >= mDownloadVideoInfoList.size()) {
            return false;
        }
        DownloadVideoInfo info = mDownloadVideoInfoList.get(mIndex);
        String fnd = info.getFdn();
        EpisodesBean temp = new EpisodesBean();
        temp.setFdn_code(fnd);

        if (mActivity != null) {
            // The overload that takes a start position is used only when history gave a positive
            // offset.
            if (start > 0) {
                mActivity.setPlayVod(info.getName(), start, temp,true);
            } else {
                mActivity.setPlayVod(info.getName(), temp,true);
            }
        } else {
            if (start > 0) {
                mVerticalActivity.setPlayVod(info.getName(), start, temp,true);
            } else {
                mVerticalActivity.setPlayVod(info.getName(), temp,true);
            }
        }
        mIndex++;
        start = 0;
        return true;
    }

    /**
     * Builds the event payload and sends it. Any exception is swallowed, so a failed event does
     * not propagate into onCreate or onDestroy.
     */
    private void statistics(String videoName, String eventName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", StatisticsInfo.getSourcePageName());
            jsonObject.put("videoRecommendName", videoName);//视频名称
            jsonObject.put("videoName", videoName);//视频名称
            jsonObject.put("playType", "shpplay_page");//播放来源

            StatisticsUtil.onSensorEvent(eventName, jsonObject);
        } catch (Exception e) {
            // do nothing
        }
    }
}
