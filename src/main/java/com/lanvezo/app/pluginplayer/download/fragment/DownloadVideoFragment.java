/*
 * Lists the user's download records, either still downloading or finished, and which one depends
 * on the download_flag argument. Each query reads the store on a new thread, puts the result in
 * mDownloadVideoInfoList, and sends message 100 to mHandler. The handler then hands the list to
 * the adapter, switches the empty view and control bar, and tells the activity handler. A
 * broadcast receiver re-runs the matching query whenever a download-state broadcast arrives. The
 * two bottom buttons have two roles: in the downloading list outside edit mode they start or pause
 * every task, and otherwise they select all and delete the selection after a confirm dialog.
 */
package com.lanvezo.app.pluginplayer.download.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bestv.commonlibs.util.ToastUtil;

import com.lanvezo.app.MainApplication;
import com.lanvezo.app.R;
import com.lanvezo.app.pluginplayer.adapter.OnItemClickListener;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginplayer.dialog.CustomDialog;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;
import com.lanvezo.app.pluginplayer.download.adapter.DownloadVideoAdapter;
import com.lanvezo.app.pluginplayer.download.service.DownloadService;
import com.lanvezo.app.pluginplayer.player.fragment.BaseFragment;
import com.lanvezo.app.pluginplayer.store.DownloadVideoDao;
import com.lanvezo.app.pluginplayer.store.bean.DownloadVideoInfo;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.StringTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadVideoFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener {
    /**
     * 1 shows the downloading list and 2 the downloaded list. Any other value loads nothing,
     * because every query and button branch tests for 1 or 2.
     */
    private int mDownloadFlag;
    private RecyclerView downloadListView;
    private LinearLayout ctrlLayout; //控制栏
    private TextView btnSelectAll, btnDelete;
    private LinearLayout ivEmptyImg;
    /**
     * -1 means no type filter: the downloading query then uses types 1 and 2, and the downloaded
     * query uses 1 and 3.
     */
    private int mVideoType;
    private String mVid;
    /**
     * Written by the query threads and read on the handler's thread. It is also read by the next
     * downloading query so that downloader objects can be carried over.
     */
    private List<DownloadVideoInfo> mDownloadVideoInfoList;
    private DownloadVideoAdapter mDownloadAdapter;
    private BroadcastReceiver mDownloadStateReceiver;
    /**
     * Mirrors setUserVisibleHint. It decides whether a refreshed downloading list also calls
     * startRefresh on the adapter.
     */
    private boolean isResume = false;
    /**
     * Created without a Looper argument, so it runs on the thread that built the fragment. Every
     * query result is applied to the views here rather than on its worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadingDialog.dismiss();
            if(mDownloadAdapter == null){
                return;
            }
            mDownloadAdapter.setData(mDownloadVideoInfoList);
            // startRefresh is called only when the page is visible and shows the downloading list.
            if (isResume) {
                if (mDownloadFlag == 1) {
                    mDownloadAdapter.startRefresh();
                }
            }
            mDownloadAdapter.notifyDataSetChanged();
            // The empty placeholder is shown exactly when the adapter has no rows after the
            // update.
            if (mDownloadAdapter.getItemCount() > 0) {
                ivEmptyImg.setVisibility(View.GONE);
            } else {
                ivEmptyImg.setVisibility(View.VISIBLE);
            }
            // In the downloading list, the control bar follows the row count. In the downloaded
            // list it is left to setEditStatusUI, so it appears only in edit mode.
            if (mDownloadFlag == 1) {
                if (mDownloadAdapter.getItemCount() > 0) {
                    ctrlLayout.setVisibility(View.VISIBLE);
                } else {
                    ctrlLayout.setVisibility(View.GONE);
                }
            }
            // Message 100 tells the owning activity that the list changed, for example so it can
            // re-read getDownloadVideoSum.
            if (mActivityHandler != null) {
                mActivityHandler.sendEmptyMessage(100);
            }
        }
    };
    /**
     * Set through setActivityHandler. While it is null, refreshes are not reported to the
     * activity.
     */
    private Handler mActivityHandler = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment defaults to the downloaded list, no type filter and no
        // vid filter.
        Bundle bundle = getArguments();
        if (bundle == null) {
            mDownloadFlag = 2;
            mVideoType = -1;
            mVid = "";
        } else {
            mDownloadFlag = bundle.getInt("download_flag", 2);
            mVideoType = bundle.getInt("video_type", -1);
            mVid = bundle.getString("vid", "");
        }
        // Any broadcast with this action reloads the whole list for the current mode. The state
        // carried in the intent does not choose which query runs.
        mDownloadStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                //接收下载状态
                if ("bestv.app.action.DOWNLOAD_STATE".equals(action)) {
                    intent.getIntExtra("download_state", -1);
                    if (mDownloadFlag == 1) {
                        queryDownloadingList();
                    } else if (mDownloadFlag == 2) {
                        queryDownloadedList();
                    }
                    LogUtil.d("DownloadVideoFragment", "mDownloadFlag:" + mDownloadFlag);
                }
            }
        };
        IntentFilter inFilter = new IntentFilter();
        inFilter.addAction("bestv.app.action.DOWNLOAD_STATE");
        // Registered on the activity, not the fragment, so it has to be unregistered in onDetach
        // while getActivity is still non-null.
        getActivity().registerReceiver(mDownloadStateReceiver, inFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_download_video, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        downloadListView = mRootView.findViewById(R.id.download_list_view);
        try {
            // The cast sits in a try because the list may have a different animator or none.
            // Turning off change animations stops rows from cross-fading on each
            // notifyDataSetChanged during refreshes.
            DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) downloadListView.getItemAnimator();
            defaultItemAnimator.setSupportsChangeAnimations(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //底部控制栏
        ctrlLayout = mRootView.findViewById(R.id.ctrl_layout);
        btnSelectAll = mRootView.findViewById(R.id.select_all_btn);
        btnDelete = mRootView.findViewById(R.id.delete_btn);
        View lineView = mRootView.findViewById(R.id.view_line);

        ivEmptyImg = mRootView.findViewById(R.id.iv_empty_img);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        downloadListView.setLayoutManager(mLayoutManager);
        downloadListView.setHasFixedSize(true);
        // The adapter is told the mode so that it renders downloading or downloaded rows. The
        // later setData calls come from mHandler.
        mDownloadAdapter = new DownloadVideoAdapter(getActivity(), mDownloadFlag);
        downloadListView.setAdapter(mDownloadAdapter);
        //下载中
        if (mDownloadFlag == 1) {
            if(!MainApplication.getInstance().isBestvSDKInited()){ //确保下载初始化成功
                MainApplication.getInstance().initShell();
            }
            queryDownloadingList();
            btnSelectAll.setText("全部开始");
            btnDelete.setText("全部暂停");
            ctrlLayout.setVisibility(View.VISIBLE);
        } else if (mDownloadFlag == 2) {//已下载
            queryDownloadedList();
            lineView.setVisibility(View.VISIBLE);
            btnSelectAll.setText("全选");
            btnDelete.setText("删除(" + 0 + ")");
            // The downloaded list hides the bar until edit mode is turned on, and the delete label
            // starts at a count of zero.
            ctrlLayout.setVisibility(View.GONE);
        }
        btnSelectAll.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        mDownloadAdapter.setOnItemClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before the view exists. It only stores the flag, and the flag is read on
        // the next list refresh.
        if (isVisibleToUser) {//用户可以看到当前fragment
            isResume = true;
        } else {
            isResume = false;
        }
        LogUtil.d("DownloadVideoFragment", "========isVisibleToUser:" + isVisibleToUser);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter's downloader and listener are released together with the view. The broadcast
        // receiver stays registered until onDetach, so a broadcast after this point still starts a
        // query.
        if (mDownloadAdapter != null) {
            mDownloadAdapter.releaseDownloader();
            mDownloadAdapter.releaseListener();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Without an activity there is nothing to unregister from.
        if (getActivity() == null) {
            return;
        }
        if (mDownloadStateReceiver != null)
            getActivity().unregisterReceiver(mDownloadStateReceiver);
    }

    /**
     * Toggles edit mode and returns the new state. With no rows it does nothing and returns false,
     * so an empty list never enters edit mode.
     */
    public boolean setEditStatus() {
        if (mDownloadAdapter == null || mDownloadAdapter.getItemCount() == 0) {
            return false;
        }
        mDownloadAdapter.setEditStatus(!mDownloadAdapter.isEditStatus());
        setEditStatusUI();
        boolean isEditStatus = mDownloadAdapter.isEditStatus();
        return isEditStatus;
    }

    public boolean isEditStatus() {
        if (mDownloadAdapter == null) {
            return false;
        }
        return mDownloadAdapter.isEditStatus();
    }

    /**
     * Brings the labels, colours and bar visibility into line with the current mode and edit
     * state. It has to be called after every toggle or delete.
     */
    private void setEditStatusUI() {
        if (mDownloadFlag == 1) {
            if (!mDownloadAdapter.isEditStatus()) {
                btnSelectAll.setText("全部开始");
                btnDelete.setText("全部暂停");
                // The highlight colour marks the button that would change something. With no
                // active downloads, start-all is highlighted and pause-all is dimmed, and the
                // reverse when downloads are active.
                if (DownloadService.getDownloadingCount() == 0) {//无正在下载的任务
                    btnSelectAll.setTextColor(getResources().getColor(R.color.color_BE0000));
                    btnDelete.setTextColor(getResources().getColor(R.color.pluginplay_play_vod_text2));
                } else {//有正在下载的任务
                    btnSelectAll.setTextColor(getResources().getColor(R.color.pluginplay_play_vod_text2));
                    btnDelete.setTextColor(getResources().getColor(R.color.color_BE0000));
                }
            } else {
                // In downloading edit mode the buttons switch to select-all and delete. The delete
                // count resets to 0 until onItemClick updates it.
                btnSelectAll.setText("全选");
                btnDelete.setText("删除(" + 0 + ")");
                btnSelectAll.setTextColor(getResources().getColor(R.color.pluginplay_play_vod_text2));
                btnDelete.setTextColor(getResources().getColor(R.color.color_BE0000));
            }
        } else {
            // In the downloaded list, the bar is visible only while editing.
            if (mDownloadAdapter.isEditStatus()) {
                ctrlLayout.setVisibility(View.VISIBLE);
                btnSelectAll.setText("全选");
                btnDelete.setText("删除(" + 0 + ")");
            } else {
                ctrlLayout.setVisibility(View.GONE);
            }

        }
    }

    //查询下载中的列表
    private void queryDownloadingList() {
        // A blocking loading dialog is shown here and dismissed in mHandler once the result is
        // applied.
        LoadingDialog.show(getActivity(), false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Integer> typeList = new ArrayList<>(2);
                if (mVideoType == -1) {
                    typeList.add(1);
                    typeList.add(2);
                } else {
                    typeList.add(mVideoType);
                }
                // An empty user id is stored under the key DEFAULT, so records made while logged
                // out are queried under that key.
                String userId = StringTool.isEmpty(UserInfo.getUserId()) ? "DEFAULT" : UserInfo.getUserId();
                // States 2 to 5 form the downloading list. The downloaded query asks only for
                // state 1, and this query passes an empty vid where the downloaded query passes
                // mVid.
                List<Integer> stateList = new ArrayList<>(3);
                stateList.add(2);
                stateList.add(3);
                stateList.add(4);
                stateList.add(5);
                List<DownloadVideoInfo> nullProgressList = DownloadVideoDao.getInstance().getDownloadVideoList(getActivity(), userId,
                        "", typeList, stateList, false);
                // The new query returns fresh beans, so each downloader from the previous list is
                // copied onto the new bean with the same fdn. For example, if old bean A holds
                // downloader D and the query returns A again, the new A gets D. The inner loop
                // stops at the first match.
                if (mDownloadVideoInfoList != null&&nullProgressList!=null) {
                    for (DownloadVideoInfo taskInfo : mDownloadVideoInfoList) {
                        for(DownloadVideoInfo infos: nullProgressList){
                            if (taskInfo.getFdn().equals(infos.getFdn())) {
                                infos.setDownloader(taskInfo.getDownloader());
                                break;
                            }
                        }
                    }
                }
                Collections.sort(nullProgressList);
                mDownloadVideoInfoList = nullProgressList;
                // The refresh message is queued before the runnable below. Both go to the same
                // handler in order, so the list is already bound when the button colours are
                // chosen.
                mHandler.sendEmptyMessage(100);
                LogUtil.d("DownloadVideoFragment", "downloading count: " + (nullProgressList == null ? 0 : nullProgressList.size()));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have been left while the query ran.
                        if (!isAdded()) {
                            return;
                        }
                        // The scan looks for any task in state 2. Finding one highlights
                        // pause-all, and finding none highlights start-all.
                        boolean isDownloading = false;
                        if (mDownloadVideoInfoList != null && mDownloadVideoInfoList.size() > 0) {
                            for (DownloadVideoInfo taskInfo : mDownloadVideoInfoList) {
                                if (!isDownloading && taskInfo.getDownloadStatus() == 2) {
                                    isDownloading = true;
                                }
                            }
                        }
                        if (isDownloading) {//有正在下载的任务
                            btnSelectAll.setTextColor(getResources().getColor(R.color.pluginplay_play_vod_text2));
                            btnDelete.setTextColor(getResources().getColor(R.color.color_BE0000));
                        } else {//无正在下载的任务
                            btnDelete.setTextColor(getResources().getColor(R.color.pluginplay_play_vod_text2));
                            btnSelectAll.setTextColor(getResources().getColor(R.color.color_BE0000));
                        }
                    }
                });
            }
        }).start();
    }

    //查询已下载的完成的列表
    private void queryDownloadedList() {
        LoadingDialog.show(getActivity(), false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = StringTool.isEmpty(UserInfo.getUserId()) ? "DEFAULT" : UserInfo.getUserId();
                List<Integer> typeList = new ArrayList<>(2);
                if (mVideoType == -1) {
                    typeList.add(1);
                    typeList.add(3);
                } else {
                    typeList.add(mVideoType);
                }
                // Only state-1 records are listed, filtered by mVid when one was given.
                List<Integer> stateList = new ArrayList<>();
                stateList.add(1);
                List<DownloadVideoInfo> completedList = DownloadVideoDao.getInstance().getDownloadVideoList(getActivity(), userId, mVid, typeList, stateList, false);
                // Only when the type is 2 are the results sorted by the beans' natural order.
                // Otherwise they keep the order the store returned.
                if (mVideoType == 2) {
                    Collections.sort(completedList);
                }
                mDownloadVideoInfoList = completedList;
                mHandler.sendEmptyMessage(100);
                LogUtil.d("DownloadVideoFragment", "downloaded count: " + (completedList == null ? 0 : completedList.size()));
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all_btn: {
                // In the downloading list outside edit mode, this button starts every task through
                // startOrStopDownloadAll(1), and the colours switch so that pause-all is
                // highlighted.
                if (mDownloadFlag == 1 && !mDownloadAdapter.isEditStatus()) {//正在下载，全部开始
                    mDownloadAdapter.startOrStopDownloadAll(1);
                    btnSelectAll.setTextColor(getResources().getColor(R.color.pluginplay_play_vod_text2));
                    btnDelete.setTextColor(getResources().getColor(R.color.color_BE0000));
                } else {
                    List<DownloadVideoInfo> selectedList = mDownloadAdapter.getSelectedList();
                    // Select-all toggles. If every row is already selected, for example 3 of 3,
                    // all rows are cleared. Any other count, such as 2 of 3, selects all of them.
                    if (selectedList != null && selectedList.size() == mDownloadAdapter.getItemCount()) {
                        mDownloadAdapter.setAllSelected(false);
                        btnSelectAll.setText("全选");
                    } else {
                        mDownloadAdapter.setAllSelected(true);
                        btnSelectAll.setText("取消");
                    }
                }
            }
            break;
            case R.id.delete_btn:
            {
                // Outside edit mode in the downloading list, this button pauses every task through
                // startOrStopDownloadAll(3) and highlights start-all.
                if (mDownloadFlag == 1 && !mDownloadAdapter.isEditStatus()) {//正在下载，全部暂停
                    mDownloadAdapter.startOrStopDownloadAll(3);
                    btnDelete.setTextColor(getResources().getColor(R.color.pluginplay_play_vod_text2));
                    btnSelectAll.setTextColor(getResources().getColor(R.color.color_BE0000));
                } else {//删除
                    if(getActivity()==null){
                        return;
                    }
                    List<DownloadVideoInfo> selectedList = mDownloadAdapter.getSelectedList();
                    // With nothing selected, a toast is shown instead of the dialog. The dialog
                    // text differs for finished and in-progress downloads.
                    if (selectedList != null && selectedList.size() != 0) {
                        final String content;
                        if (mDownloadFlag == 2) {
                            content = "亲,您确定要删除已下载的影片吗？";
                        } else {
                            content = "亲,您确定要删除这些正在下载的影片吗？";
                        }
                        final CustomDialog dialog = new CustomDialog(getActivity());
                        dialog.setContent(content);
                        dialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setPositiveButton("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // After deleteAll, the delete label is reset to 0 and
                                // setEditStatusUI runs, so the buttons and bar match the edit
                                // state the adapter now reports.
                                mDownloadAdapter.deleteAll();
                                btnDelete.setText(String.format("删除(0)"));
                                mDownloadAdapter.getItemCount();
                                setEditStatusUI();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        ToastUtil.showToast("请先选中要删除的内容!");
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onItemClick(int id) {
        // The int from the adapter is shown as the count in the delete label. It is used only in
        // edit mode, and ordinary clicks change nothing here.
        if (mDownloadAdapter.isEditStatus()) {
            btnDelete.setText(String.format("删除(%d)", id));
        }
    }

    /**
     * Returns 0 before onViewCreated creates the adapter.
     */
    public int getDownloadVideoSum() {
        int count = 0;
        if (mDownloadAdapter != null) {
            count = mDownloadAdapter.getItemCount();
        }
        return count;
    }

    /**
     * The handler receives message 100 after each list refresh.
     */
    public void setActivityHandler(Handler activityHandler) {
        this.mActivityHandler = activityHandler;
    }
}
