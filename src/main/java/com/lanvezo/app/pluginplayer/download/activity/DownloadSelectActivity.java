/*
 * Lets the user pick episodes of one video to cache, and starts the download for each one chosen.
 * onCreate reads the "json" extra into a CommonJumpModel, builds a five-column grid and then
 * fetches the program detail. If the detail's attribute is "2", a second request loads the episode
 * list; otherwise a single episode is built from the detail. Both lists get their download states
 * from DownloadVideoDao before they reach the adapter. Tapping an item checks VIP access and
 * requests the rate URL; on success it writes database rows and starts DownloadService, and the
 * state broadcast and onResume both refresh the grid from the database.
 */
package com.lanvezo.app.pluginplayer.download.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.util.AdTool;
import bestv.commonlibs.util.L;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.ToastUtil;
import bestv.commonlibs.util.UiUtil;

import com.lanvezo.app.MainApplication;
import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import com.lanvezo.app.pluginplayer.adapter.OnItemClickListener;
import com.lanvezo.app.pluginplayer.adapter.SpaceItemDecoration;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;
import com.lanvezo.app.pluginplayer.download.adapter.DownloadSelectAdapter;
import com.lanvezo.app.pluginplayer.download.service.DownloadService;
import com.lanvezo.app.pluginplayer.model.EpisodesBean;
import com.lanvezo.app.pluginplayer.model.VODDetailBean;
import com.lanvezo.app.pluginplayer.model.VODDetailProgramModel;
import com.lanvezo.app.pluginplayer.model.VODEpisodesProgramBean;
import com.lanvezo.app.pluginplayer.model.VODEpisodesProgramModel;
import com.lanvezo.app.pluginplayer.net.api.ApiPlayPage;
import com.lanvezo.app.pluginplayer.net.url.UrlPlay;
import com.lanvezo.app.pluginplayer.store.DownloadVideoDao;
import com.lanvezo.app.pluginplayer.store.bean.DownloadVideoInfo;
import bestv.commonlibs.util.LogUtil;
import com.lanvezo.app.pluginplayer.util.Properties;
import bestv.commonlibs.util.StringTool;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：选集下载页
 */
public class DownloadSelectActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "DownloadSelectActivity_";

    private ImageView btnBack;
    private TextView tvTitle;
    private TextView btnCacheList;
    private RecyclerView downloadListView;

    private DownloadSelectAdapter mDownloadSelectAdapter;
    private BroadcastReceiver mDownloadStateReceiver;
    /**
     * Holds the server's episode bean for a series, or one built locally for a movie; in both
     * cases its list is the one shown in the grid.
     */
    private VODEpisodesProgramBean mVodEpisodesProgram;
    /**
     * 选集信息
     */
    private List<EpisodesBean> mEpisodesList;
    /**
     * video id
     */
    private String mVid;
    /**
     * 片源封面
     */
    private String mCover;
    /**
     * 片源名字
     */
    private String videoName;
    /**
     * 片源类型 1 电影 2 剧集
     */
    private int mVideoType = 1;

    /**
     * Parsed from the "json" extra; its pid becomes mVid, and its isVip flag decides whether item
     * taps are blocked for users who are not VIP.
     */
    private CommonJumpModel commonJumpModel;

    /**
     * True only between onResume and onPause, so the broadcast receiver shows its "resource
     * missing" toast only while this page is in front.
     */
    private boolean isResume = false;

    /**
     * Empty defaults keep these fields non-null before onCreate parses the extras; the empty list
     * makes initEpisodesDownloadState a no-op until data arrives.
     */
    public DownloadSelectActivity() {
        mEpisodesList = new ArrayList<>();
        mVid = "";
        mCover = "";
        videoName = "";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_select);

        //绑定数据
        String jsonData = getIntent().getStringExtra("json");
        // finish() does not end onCreate, so the return is needed to avoid parsing and building
        // views for a page that is closing.
        if (TextUtils.isEmpty(jsonData)) {
            ToastUtil.showToast("数据异常...");
            finish();
            return;
        }

        commonJumpModel = ModelUtil.getModel(jsonData, CommonJumpModel.class);
        // pid is required because it becomes mVid, which is used in every request, database query
        // and service intent below.
        if (commonJumpModel == null || TextUtils.isEmpty(commonJumpModel.pid)) {
            ToastUtil.showToast("数据异常...");
            finish();
            return;
        }
        mVid = commonJumpModel.pid;
        mCover = commonJumpModel.imgUrl;
        videoName = commonJumpModel.name;

        //初始化布局
        initView();

        //拉取数据
        getDataFromNet();
    }

    /**
     * Shows the loading dialog and fetches the program detail; the response decides whether the
     * page works as a series (episodes fetched separately) or as a movie (one local episode).
     */
    private void getDataFromNet() {
        LoadingDialog.show(this, true);

        // The query carries vid and token, and the ad parameters from AdTool are appended after an
        // "&".
        String url = "/video/program_detail?app=android&vid=" + mVid + "&token=" + TokenInfo.getToken();
        url += ("&" + AdTool.getAdParams(MainApplication.getInstance().getApplicationContext()));
        ApiManager.retrofit.create(ApiPlayPage.class)
                .getVODDetailProgram(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<VODDetailProgramModel>() {
                    @Override
                    public void onResponse(VODDetailProgramModel response) {
                        LoadingDialog.dismiss();
                        // Only code 0 counts as success; a success with null data returns with the
                        // dialog already dismissed and an empty grid.
                        if (response != null && response.code == 0) {
                            if (response.getData() == null) return;
                            VODDetailBean bean = response.getData();
                            if ("2".equals(bean.getAttr())) {
                                // 剧集
                                mVideoType = 2;
                                getProgramEpisodes(mVid);
                            } else {
                                // 电影
                                mVideoType = 1;
                                // A movie is wrapped into the same episodes bean as a series, with
                                // a single entry numbered "1", so the adapter, the state lookup
                                // and the database rows treat it as a one-episode video.
                                mVodEpisodesProgram = new VODEpisodesProgramBean();

                                mVodEpisodesProgram.setAd(bean.getAd());
                                mVodEpisodesProgram.setBooCnt(bean.getBooCnt());
                                mVodEpisodesProgram.setEpCnt(bean.getEpCnt());
                                mVodEpisodesProgram.setEpTotal(bean.getEpTotal());

                                mVodEpisodesProgram.setIsclose(bean.getIsclose());
                                mVodEpisodesProgram.setIsFav(bean.getIsFav());
                                mVodEpisodesProgram.setPraiseCnt(bean.getPraiseCnt());
                                mVodEpisodesProgram.setTitle(bean.getTitle());
                                mVodEpisodesProgram.setAttr("1");

                                List<EpisodesBean> list = new ArrayList<>(1);
                                EpisodesBean e = new EpisodesBean();
                                e.setFdn_code(bean.getFdn_code());
                                e.setNum("1");
                                e.setPlayurl(bean.getPlayurl());
                                e.setPlaying(true);
                                list.add(e);

                                mVodEpisodesProgram.setList(list);
                                // mEpisodesList is the same list handed to the adapter, so setting
                                // download states on it changes the items the grid draws.
                                mEpisodesList = mVodEpisodesProgram.getList();
                                initEpisodesDownloadState();
                                mDownloadSelectAdapter.setData(list);
                                LoadingDialog.dismiss();
                            }
                        } else {
                            ToastUtil.showToast("获取视频资源失败");
                        }
                    }

                    @Override
                    public void onErrorResponse(Throwable error, CommonModel e) {
                        LoadingDialog.dismiss();
                        // Shows the error text carried by the CommonModel passed to the error
                        // callback.
                        ToastUtil.showToast(e.error);
                    }
                });
    }

    /**
     * 根据vid拉取视频信息
     */
    private void getProgramEpisodes(String vid) {
        String url = "/video/program_episodes?app=android&vid=" + vid + "&token=" + TokenInfo.getToken();
        // The loading dialog opened by getDataFromNet is dismissed in onNext and onError;
        // onCompleted does nothing.
        UrlPlay.getProgramEpisodes(vid, new Subscriber<VODEpisodesProgramModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismiss();
                        ToastUtil.showToast("您的网络似乎断开了，服务器连接失败");
                    }

                    @Override
                    public void onNext(VODEpisodesProgramModel vodEpisodesProgramModel) {
                        if (vodEpisodesProgramModel != null
                                && vodEpisodesProgramModel.code == 0) {
                            mVodEpisodesProgram = vodEpisodesProgramModel.getData();
                            if (mVodEpisodesProgram != null) {
                                // The attribute is forced to "2" so the bean marks a series
                                // whatever the server returned.
                                mVodEpisodesProgram.setAttr("2");
                            }
                            if (mVodEpisodesProgram != null && mVodEpisodesProgram.getList() != null) {
                                List<EpisodesBean> episodesList = mVodEpisodesProgram.getList();
                                mVodEpisodesProgram.setList(episodesList);
                                mEpisodesList = mVodEpisodesProgram.getList();
                                // States are applied before setData so the first draw already
                                // shows which episodes are stored.
                                initEpisodesDownloadState();
                                mDownloadSelectAdapter.setData(mVodEpisodesProgram.getList());
                            }
                        }
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        FrameLayout topBar = findViewById(R.id.top_bar);
        // Top padding equal to the status bar height keeps the title bar below the status bar.
        topBar.setPadding(0, UiUtil.getStatusBarHeight(this), 0, 0);

        btnBack = findViewById(R.id.btn_left);
        tvTitle = findViewById(R.id.textview_center);
        downloadListView = findViewById(R.id.download_list_view);
        btnCacheList = findViewById(R.id.btn_cache_list);

        /** 设置RecyclerView 每行5列的网格布局 **/
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 5);
        downloadListView.setLayoutManager(mLayoutManager);

        /** 设置固定大小 **/
        downloadListView.setHasFixedSize(true);
        //给RecyclerView  设置item 之间的间隔
        SpaceItemDecoration decoration = new SpaceItemDecoration(30);
        downloadListView.addItemDecoration(decoration);
        // The adapter gets mVid when it is built, before any episode data exists; data is supplied
        // later through setData.
        mDownloadSelectAdapter = new DownloadSelectAdapter(this, mVid);
        downloadListView.setAdapter(mDownloadSelectAdapter);

        //设置点击事件
        mDownloadSelectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Blocks the download only when the item is VIP-only and the current user is not
                // VIP; every other tap goes to checkOutVideo.
                if(commonJumpModel.isVip && !UserInfo.getIsVip()){
                    ToastUtil.showToast("请先开通会员");
                }else {
                    EpisodesBean episodes = mDownloadSelectAdapter.getItem(position);
                    checkOutVideo(episodes);
                }
            }
        });

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("选择要缓存的剧集");
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        //测试环境可以打开 缓存列表
        if (MainApplication.isDebug) {
            // The link to the cache list is shown and clickable only in debug builds; otherwise it
            // is hidden.
            btnCacheList.setOnClickListener(this);
            btnCacheList.setVisibility(View.VISIBLE);
        } else {
            btnCacheList.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化下载信息，设置每集的下载状态标记
     */
    private void initEpisodesDownloadState() {
        if (mEpisodesList == null) {
            return;
        }

        // Guests are stored under "DEFAULT"; checkOutVideo uses the same fallback when it writes
        // rows, so reads and writes match.
        String userId = StringTool.isEmpty(UserInfo.getUserId()) ? "DEFAULT" : UserInfo.getUserId();

        // 获取下载列表信息
        List<Integer> status = new ArrayList<>(2);
        // Statuses 1 and 2 are passed to the query together with the user and vid; the fifth
        // argument is null.
        status.add(1);
        status.add(2);

        List<DownloadVideoInfo> downloadVideoList = DownloadVideoDao.getInstance().getDownloadVideoList(this, userId, mVid, status, null);

        String fdn_code;

        // 获取剧集信息并设置对应的下载状态
        for (EpisodesBean episodes : mEpisodesList) {
            fdn_code = episodes.getFdn_code();

            // Every episode is reset to 0 first, so an episode whose row no longer comes back
            // loses a stale state; for example, one shown as 2 earlier but with no row now becomes
            // 0.
            episodes.setDownloadState(0);
            if (downloadVideoList == null || downloadVideoList.size() <= 0) { // 资源都不存在
                continue;
            }

            for (DownloadVideoInfo item : downloadVideoList) {
                // Matching is by fdn code and the first matching row wins; because equals is
                // called on the row's fdn, an episode with a null code just stays at 0.
                if (item.getFdn().equals(fdn_code)) {
                    episodes.setDownloadState(item.getDownloadStatus());
                    break;
                }
            }
        }
    }

    /**
     * 开始下载
     */
    private boolean startDownload(String fdn) {
        // This method does not start the download itself: it checks fdn and vid, registers the
        // state receiver the first time and returns true, and the caller then writes rows and
        // starts the service.
        if (StringTool.isEmpty(fdn) || StringTool.isEmpty(mVid)) {
            ToastUtil.showToast("视频ID为空");
            return false;
        }

        // The receiver is created and registered only on the first successful call; onDestroy
        // unregisters it.
        if (mDownloadStateReceiver == null) {
            mDownloadStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    L.d(TAG, "receive DOWNLOAD_STATE_ACTION");
                    if ("bestv.app.action.DOWNLOAD_STATE".equals(intent.getAction())) {
                        int state = intent.getIntExtra("download_state", -1);
                        // -1 is both the default when the extra is absent and the value treated as
                        // a missing resource.
                        if (state == -1) {
                            if (isResume) ToastUtil.showToast("视频资源不存在");
                        }
                        // Any broadcast with this action re-reads states from the database and
                        // redraws the whole grid.
                        initEpisodesDownloadState();
                        mDownloadSelectAdapter.notifyDataSetChanged();
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("bestv.app.action.DOWNLOAD_STATE");
            registerReceiver(mDownloadStateReceiver, intentFilter);
            L.d(TAG, "registerReceiver DownloadStateReceiver");
        }

        L.d(TAG, "start download " + fdn);
        return true;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_cache_list:
                startActivity(new Intent(this, DownloadActivity.class));
                PageUtil.doPageAnimStartActivity(this);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads states when the page returns to the front, so changes made on other screens
        // show up; an empty adapter is skipped.
        if (mDownloadSelectAdapter != null && mDownloadSelectAdapter.getItemCount() > 0) {
            initEpisodesDownloadState();
            mDownloadSelectAdapter.notifyDataSetChanged();
        }
        isResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册广播接收器
        if (mDownloadStateReceiver != null) {
            // Unregisters only when a receiver was registered; Android throws if an unregistered
            // receiver is passed here.
            unregisterReceiver(mDownloadStateReceiver);
            mDownloadStateReceiver = null;
        }
    }

    // 点击选集按钮
    private void checkOutVideo(final EpisodesBean episodes) {
        LoadingDialog.show(this, false);
        final String fdn_code = episodes.getFdn_code();
        // The rate URL carries the fdn code, vid and token; the success body is not read, and only
        // a successful call leads to the download.
        String linkRate = Properties.VIDEO_RATE_URL + "?fdn_code=" + fdn_code + "&vid=" + mVid + "&token=" + TokenInfo.getToken();
        ApiManager.retrofit.create(ApiPlayPage.class)
                .getVODDetailProgram(linkRate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<CommonModel>() {
                    @Override
                    public void onResponse(CommonModel response) {
                        LoadingDialog.dismiss();
                        //拉取数据成功后，添加下载任务
                        if (startDownload(episodes.getFdn_code())) {
                            // The item is marked 2 right away, the same value written to the row
                            // and sent to the service as "status".
                            episodes.setDownloadState(2);
                            mDownloadSelectAdapter.notifyDataSetChanged();

                            //构造数据实体，并插入数据库中
                            final DownloadVideoInfo info = new DownloadVideoInfo();
                            info.setVid(mVid);
                            info.setFdn(episodes.getFdn_code());
                            // Same "DEFAULT" fallback as in initEpisodesDownloadState, so the new
                            // row is found on the next refresh.
                            info.setUserId(TextUtils.isEmpty(UserInfo.getUserId()) ? "DEFAULT" : UserInfo.getUserId());
                            // For example, videoName "Sea" and episode number "3" give "Sea 第3集".
                            info.setName(String.format("%1$s 第%2$s集", videoName, episodes.getNum()));
                            info.setIndex(episodes.getNum());
                            info.setCover(mCover);
                            info.setDownloadStatus(2);
                            info.setTime(System.currentTimeMillis());
                            info.setVideoType(mVideoType);
                            // The extra series row is considered only when this insert returns a
                            // positive value.
                            if (DownloadVideoDao.getInstance().addDownloadVideo(DownloadSelectActivity.this, info) > 0) {

                                //如果是剧集，检查 有没有insert 整体的bean
                                if (mVideoType == 2) {
                                    // The series row uses the vid as its fdn, so the existence
                                    // check on vid, vid and user keeps it to one row per video and
                                    // user.
                                    if (!DownloadVideoDao.getInstance().isExistVideo(DownloadSelectActivity.this, mVid, mVid, info.getUserId())) {
                                        //如果不存在，则添加一条数据
                                        info.setFdn(mVid);
                                        info.setVideoType(3);
                                        info.setCover("");
                                        info.setDownloadStatus(-1);
                                        info.setCover(mCover);
                                        info.setName(videoName);
                                        DownloadVideoDao.getInstance().addDownloadVideo(DownloadSelectActivity.this, info);
                                    }

                                }
                            }

                            //通知下载服务，添加下载任务
                            Intent intent1 = new Intent(DownloadSelectActivity.this, DownloadService.class);
                            // The service is started whether or not the insert returned a positive
                            // value, with vid, fdn, video type and status 2.
                            intent1.putExtra("vid", mVid);
                            intent1.putExtra("fdn", episodes.getFdn_code());
                            intent1.putExtra("video_type", mVideoType);
                            intent1.putExtra("status", 2);
                            startService(intent1);

                        }
                    }

                    @Override
                    public void onErrorResponse(Throwable error, CommonModel e) {
                        // Code 40004 shows a VIP prompt; any other code shows the server's error
                        // text.
                        if (e.code == 40004) {
                            ToastUtil.showToast("请开通VIP下载");
                        } else {
                            ToastUtil.showToast(e.error);
                        }
                        LoadingDialog.dismiss();
                        LogUtil.d(TAG, "======:" + e.code);
                    }
                });
    }
    @Override
    public String getPageName() {
        return "download_select_page";
    }
}
