/*
 * Drives the on-demand video detail panel of the player screen. It loads a video's detail, its
 * episode list and its recommendations, tells the hosting player activity what to play, and keeps
 * the favourite, history, share and ad views in step. Loading runs as a chain: getContent reads
 * the resume history and calls getProgramDetail. A series (attr "2") then calls
 * getProgramEpisodes, while a single video gets a one-item episode list built locally, and both
 * paths end in getRecommendList, which starts getBookmarkList for a logged-in user.
 * mVodEpisodesProgram and mCurrentEpisodes are the shared state that playVod, the next and
 * previous helpers and both episode adapters read and update. setActivity must be called before
 * the view is created, because the adapters, network checks and playback calls all go through that
 * activity.
 */
package com.lanvezo.app.pluginplayer.player.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.model.ad.AdMplusBean;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.info.StatisticsInfo;
import bestv.commonlibs.net.url.UrlShare;
import bestv.commonlibs.net.util.ImageUtils;
import bestv.commonlibs.util.AdTool;
import bestv.commonlibs.util.AndroidTool;
import bestv.commonlibs.util.DensityUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.ThrdAdReply;
import bestv.commonlibs.util.ToastUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginplayer.adapter.OnItemClickListener;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;
import com.lanvezo.app.pluginplayer.download.DownloadUtil;
import com.lanvezo.app.pluginplayer.model.EpisodesBean;
import com.lanvezo.app.pluginplayer.model.PlayPageSensorObj;
import com.lanvezo.app.pluginplayer.model.RecommendVODBean;
import com.lanvezo.app.pluginplayer.model.RecommendVODModel;
import com.lanvezo.app.pluginplayer.model.VODDetailBean;
import com.lanvezo.app.pluginplayer.model.VODDetailProgramModel;
import com.lanvezo.app.pluginplayer.model.VODEpisodesProgramBean;
import com.lanvezo.app.pluginplayer.model.VODEpisodesProgramModel;
import com.lanvezo.app.pluginplayer.model.VideoActivityParam;
import com.lanvezo.app.pluginplayer.model.VodDetailADBean;
import com.lanvezo.app.pluginplayer.model.historyandfav.BookMark;
import com.lanvezo.app.pluginplayer.model.historyandfav.History;
import com.lanvezo.app.pluginplayer.model.historyandfav.RecordFav;
import bestv.commonlibs.model.ShareBean;
import com.lanvezo.app.pluginplayer.net.api.ApiPlayPage;
import com.lanvezo.app.pluginplayer.net.api.ApiUser;
import com.lanvezo.app.pluginplayer.net.url.UrlPlay;
import com.lanvezo.app.pluginplayer.player.activity.VideoShowActivity;
import com.lanvezo.app.pluginplayer.player.activity.VideoShowVerticalActivity;
import com.lanvezo.app.pluginplayer.player.adapter.AllRecommendAdapter;
import com.lanvezo.app.pluginplayer.player.adapter.RecommendVODAdapter;
import com.lanvezo.app.pluginplayer.player.adapter.SubEpisodesIndexAdapter;
import com.lanvezo.app.pluginplayer.player.adapter.VODEpisodesAdapter;
import com.lanvezo.app.pluginplayer.router.PluginPlayRouter;
import com.lanvezo.app.pluginplayer.router.ShareUtil;
import com.lanvezo.app.pluginplayer.statistics.StatisticsUtil;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.net.util.NetWorkUtil;
import bestv.commonlibs.util.StringTool;
import com.lanvezo.app.pluginplayer.widget.MyDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class VODFragment extends bestv.commonlibs.BaseFragment implements View.OnClickListener {

    /**
     * Bundle keys read in onViewCreated: the video id, the starting episode index, a match id sent
     * with the detail request, the cover image, and a display name used for statistics until the
     * detail title replaces it.
     */
    public static final String ARGUMENT_ID = "id";
    public static final String ARGUMENT_INDEX = "index";
    public static final String ARGUMENT_MATCH_ID = "match_id";
    public static final String ARGUMENT_COVER = "cover_url";
    public static final String ARGUMENT_NAME = "video_name";

    /**
     * Set only by setActivity. It is the Context for every adapter and animation, and the target
     * for playback, tips, DRM and episode lists.
     */
    private VideoShowActivity mVideoShowActivity;
    private RecyclerView recommendVodListView;
    private RecyclerView vodEpisodesListView;
    private TextView tvVodTitle;
    private TextView tvVodLength;
    private TextView tvVodExptxt;
    private ImageView btnDownloadVod;
    private ImageView btnShareVod;
    private ImageView btnCollectVod;
    private ImageView btnExpimg;
    private ImageView btnAllRecommend;
    private ImageView btnExpAllRecommend;
    private Button btnReportError;
    private RelativeLayout recommondContainer;
    private RecommendVODAdapter mRecommendVODAdapter;
    /**
     * Latest recommendations from getRecommendList. The strip and the full grid both show this
     * list, and their click handlers index into it by position.
     */
    private List<RecommendVODBean> mRecommendList;
    private VODEpisodesAdapter mVodEpisodesAdapter;
    private LinearLayoutManager mLinearManager;
    private RelativeLayout episodesLayout;
    private SubEpisodesIndexAdapter subEpisodesIndexAdapter;
    private VODEpisodesAdapter allEpisodesAdapter;

    private AllRecommendAdapter allRecommendAdapter;
    private FrameLayout allDetailLayout;
    private LinearLayout allEpisodesLayout;
    private LinearLayout allRecommendFilmLayout;
    private RecyclerView rvEpisodesSubList;
    private RecyclerView allEpisodesList;
    private RecyclerView xgtj_all_gridview;
    private LinearLayout adLayout;
    private ImageView adImage;



    protected View mRootView;
    private boolean isExpand = false;
    private String mVid;
    /**
     * Zero-based index into mVodEpisodesProgram's list of the episode now playing. playVod clears
     * the playing flag at the old index before overwriting it.
     */
    private int mCurrentEpisodes = 0;
    /**
     * Passed with the video id to the detail request.
     */
    private String mMatchId = "";
    private String mItemCode;
    private String mLength;
    private String mCoverUrl = "";
    private String mVideoName;
    /**
     * Recomputed on each detail load and passed to the activity on every playVod call.
     */
    private boolean isShowAd = true;
    private boolean isPPV = false;
    /**
     * Raw length string from the last successful detail response, or null before one arrives.
     */
    public String getLength() {
        return mLength;
    }
    /**
     * Video id captured when the bookmark request starts, so its callback sets the icon for that
     * id.
     */
    private String mbookmark_vid;
    private boolean isDRM = false;


    /**
     * Episode model for the current video: the server list for a series, or a one-item list built
     * from the detail for a single video. It is null until either arrives, which the favourite and
     * download handlers check.
     */
    private VODEpisodesProgramBean mVodEpisodesProgram;
    private PlayPageSensorObj mPlayPageSensor;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setActivity(VideoShowActivity videoShowActivity) {
        mVideoShowActivity = videoShowActivity;
    }

    /**
     * History record for the requested id, read in getContent. Its watched and length fields
     * decide where playback resumes.
     */
    private History mPlayHistory;

    @Override
    public String getPageName() {
        return "play_page";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views are looked up in onViewCreated, where mVideoShowActivity must already be set.
        mRootView = inflater.inflate(R.layout.fragment_vod, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("ShareTest","VODFragment is onViewCreated");
        recommondContainer = (RelativeLayout) mRootView.findViewById(R.id.recommend_container);
        recommendVodListView = (RecyclerView) mRootView.findViewById(R.id.recommend_vod);
        vodEpisodesListView = (RecyclerView) mRootView.findViewById(R.id.vod_episodes_list);
        tvVodTitle = (TextView) mRootView.findViewById(R.id.tv_vod_title);
        tvVodLength = (TextView) mRootView.findViewById(R.id.tv_vod_length);
        tvVodExptxt = (TextView) mRootView.findViewById(R.id.tv_vod_exptxt);

        btnDownloadVod = (ImageView) mRootView.findViewById(R.id.btn_download_vod);
        btnShareVod = (ImageView) mRootView.findViewById(R.id.btn_share_vod);

        // The download button starts hidden. setPPV hides it again and also turns off the player's
        // download control.
        btnDownloadVod.setVisibility(View.GONE);
        btnShareVod.setVisibility(View.VISIBLE);
        btnCollectVod = (ImageView) mRootView.findViewById(R.id.btn_collect_vod);
        btnExpimg = (ImageView) mRootView.findViewById(R.id.btn_expimg);
        btnReportError = (Button) mRootView.findViewById(R.id.btn_error);
        btnAllRecommend = (ImageView) mRootView.findViewById(R.id.btn_all_recommend);
        ImageView btnAllFilmEpisodes = (ImageView) mRootView.findViewById(R.id.btn_all_film_episodes);

        episodesLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_episodes_layout);

        allDetailLayout = (FrameLayout) mRootView.findViewById(R.id.xgtj_all_root);
        allRecommendFilmLayout = (LinearLayout) mRootView.findViewById(R.id.all_recommend_film_layout);
        btnExpAllRecommend = (ImageView) mRootView.findViewById(R.id.xgtj_all_expimg);

        xgtj_all_gridview = (RecyclerView) mRootView.findViewById(R.id.xgtj_all_gridview);
        // Grid of all recommendations, three per row, shown inside the slide-up panel.
        xgtj_all_gridview.addItemDecoration(new MyDecoration(mVideoShowActivity,1));
        GridLayoutManager manager = new GridLayoutManager(mVideoShowActivity, 3){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        xgtj_all_gridview.setLayoutManager(manager);
        xgtj_all_gridview.setHasFixedSize(true);
        allRecommendAdapter = new AllRecommendAdapter(mVideoShowActivity);
        xgtj_all_gridview.setAdapter(allRecommendAdapter);
        // Clicks in the full recommendation grid close the panel first, then follow the same rules
        // as the strip.
        allRecommendAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Without a network connection a toast is shown and nothing changes.
                if (!NetWorkUtil.isNetWorkConnected(mVideoShowActivity)) {
                    ToastUtil.showToast("网络不可用,请检查网络");
                    return;
                }
                hideAnim();
                RecommendVODBean bean = mRecommendList.get(position);
                // Tapping the video already loaded does nothing.
                if (mVid != null && mVid.equals(bean.getId())) return;
                // screen_direction 1 opens the vertical player with the item serialised to JSON
                // under the "json" extra, then finishes the current activity. Any exception while
                // building or starting the intent is only printed.
                if (bean.getScreen_direction() == 1) {
                    try {
                        VideoActivityParam videoActivityParam = new VideoActivityParam();
                        videoActivityParam.setImage(bean.getSmall_image1());
                        videoActivityParam.setPlay_id(bean.getId());
                        videoActivityParam.setName(bean.getTitle());
                        Gson gson = new Gson();
                        String json = gson.toJson(videoActivityParam);
                        Intent intent = new Intent(mVideoShowActivity, VideoShowVerticalActivity.class);
                        intent.putExtra("json", json);
                        mVideoShowActivity.startActivity(intent);
                        mVideoShowActivity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Otherwise the video is reloaded in place. The cover is replaced first so
                    // history and share use it, and the episode index is reset to 0 so the new
                    // video does not inherit the old position. getContent then restarts the load
                    // chain.
                    mCoverUrl = bean.getSmall_image1();
                    mVideoShowActivity.setVid(bean.getId());
                    mCurrentEpisodes = 0;
                    getContent(bean.getId());
                    StatisticsInfo.setPageName(getPageName());
                }
            }
        });


        btnDownloadVod.setOnClickListener(this);
        btnShareVod.setOnClickListener(this);
        btnCollectVod.setOnClickListener(this);
        btnExpimg.setOnClickListener(this);
        btnReportError.setOnClickListener(this);
        btnAllRecommend.setOnClickListener(this);
        btnExpAllRecommend.setOnClickListener(this);
        btnAllFilmEpisodes.setOnClickListener(this);

        // Horizontal strip of recommendations.
        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(mVideoShowActivity, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;                // 控制recyclerview的不能竖向滑动
            }
        };
        recommendVodListView.setLayoutManager(recommendLayoutManager);
        recommendVodListView.setHasFixedSize(true);
        mRecommendVODAdapter = new RecommendVODAdapter(mVideoShowActivity);
        recommendVodListView.setAdapter(mRecommendVODAdapter);
        // Same selection rules as the full-grid handler, without closing the panel.
        mRecommendVODAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!NetWorkUtil.isNetWorkConnected(mVideoShowActivity)) {
                    ToastUtil.showToast("网络不可用,请检查网络");
                    return;
                }
                RecommendVODBean bean = mRecommendList.get(position);
                if (mVid != null && mVid.equals(bean.getId())) return;
                if (bean.getScreen_direction() == 1) {
                    try {
                        VideoActivityParam videoActivityParam = new VideoActivityParam();
                        videoActivityParam.setImage(bean.getSmall_image1());
                        videoActivityParam.setPlay_id(bean.getId());
                        videoActivityParam.setName(bean.getTitle());
                        Gson gson = new Gson();
                        String json = gson.toJson(videoActivityParam);
                        Intent intent = new Intent(mVideoShowActivity, VideoShowVerticalActivity.class);
                        intent.putExtra("json", json);
                        mVideoShowActivity.startActivity(intent);
                        mVideoShowActivity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mCoverUrl = bean.getSmall_image1();
                    mVideoShowActivity.setVid(bean.getId());
                    mCurrentEpisodes = 0;
                    getContent(bean.getId());
                    StatisticsInfo.setPageName(getPageName());

                }
            }
        });

        // Horizontal strip of episodes. MoveToPosition uses this manager's visible range to keep
        // the playing item in view.
        mLinearManager = new LinearLayoutManager(mVideoShowActivity,
                LinearLayoutManager.HORIZONTAL, false)
        {
            @Override
            public boolean canScrollVertically() {
                return false;                // 控制recyclerview的不能竖向滑动
            }
        };
        vodEpisodesListView.setLayoutManager(mLinearManager);
        vodEpisodesListView.setHasFixedSize(true);
        mVodEpisodesAdapter = new VODEpisodesAdapter(mVideoShowActivity);
        vodEpisodesListView.setAdapter(mVodEpisodesAdapter);
        // Strip positions equal list indexes, so the position goes straight to playVod. Re-tapping
        // the playing episode is ignored.
        mVodEpisodesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!NetWorkUtil.isNetWorkConnected(mVideoShowActivity)) {
                    ToastUtil.showToast("网络不可用,请检查网络");
                    return;
                }
                if (mCurrentEpisodes == position)return;
                playVod(position);
            }
        });

        allEpisodesLayout = (LinearLayout) mRootView.findViewById(R.id.all_film_episodes_layout);
        mRootView.findViewById(R.id.btn_close_all_film).setOnClickListener(this);
        // The slide-up episode panel pages the list in blocks of 54. rvEpisodesSubList shows one
        // range label per block, and allEpisodesList shows the chosen block in six columns.
        rvEpisodesSubList = (RecyclerView) mRootView.findViewById(R.id.rv_episodes_sub_list);
        allEpisodesList = (RecyclerView) mRootView.findViewById(R.id.vp_episodes_list);
        LinearLayoutManager subIndexManager = new LinearLayoutManager(mVideoShowActivity,
                LinearLayoutManager.HORIZONTAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;                // 控制recyclerview的不能竖向滑动
            }
        };
        rvEpisodesSubList.setLayoutManager(subIndexManager);
        subEpisodesIndexAdapter = new SubEpisodesIndexAdapter(mVideoShowActivity);
        rvEpisodesSubList.setAdapter(subEpisodesIndexAdapter);
        // Switches the grid to block number position. For 120 episodes and position 2, startIndex
        // is 108, and endIndex 162 is clamped to 120, so items 108 to 119 show. The grid gets a
        // subList view of the shared list, so playing flags set through either list are seen by
        // both.
        subEpisodesIndexAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(mVodEpisodesProgram == null) return;
                if(mVodEpisodesProgram.getList() == null) return;
                List<EpisodesBean> list = mVodEpisodesProgram.getList();
                int startIndex = position*54;
                if(startIndex > list.size()) return;
                int endIndex = startIndex + 54;
                endIndex = endIndex > list.size() ? list.size() : endIndex;
                allEpisodesAdapter.setData(list.subList(startIndex,endIndex));
                allEpisodesAdapter.notifyDataSetChanged();
                subEpisodesIndexAdapter.notifyDataSetChanged();

            }
        });

        GridLayoutManager manager1 = new GridLayoutManager(mVideoShowActivity, 6);
        allEpisodesList.setLayoutManager(manager1);
        allEpisodesAdapter = new VODEpisodesAdapter(mVideoShowActivity);
        allEpisodesList.setAdapter(allEpisodesAdapter);
        // Grid positions are relative to the shown 54-item block, so the global index comes from
        // the episode's num minus 1; for example num "55" maps to index 54. This relies on nums
        // running 1, 2, 3 in list order. A num that does not parse is logged and the tap is
        // ignored.
        allEpisodesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!NetWorkUtil.isNetWorkConnected(mVideoShowActivity)) {
                    ToastUtil.showToast("网络不可用,请检查网络");
                    return;
                }
                EpisodesBean episode = allEpisodesAdapter.getItem(position);
                if(episode == null) return;
                try {
                    int playPos  = Integer.parseInt(episode.getNum())-1;
                    if (mCurrentEpisodes == playPos)return;
                    playVod(playPos);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        });

        // The episode strip stays hidden until a detail response marks the video as a series.
        episodesLayout.setVisibility(View.GONE);
        // Without arguments nothing is loaded until getContent is called from outside.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mVid = bundle.getString(ARGUMENT_ID);
            mCurrentEpisodes = bundle.getInt(ARGUMENT_INDEX);
            mMatchId = bundle.getString(ARGUMENT_MATCH_ID);
            mCoverUrl = bundle.getString(ARGUMENT_COVER);
            mVideoName = bundle.getString(ARGUMENT_NAME);
            getContent(mVid);
        }


        // The ad area starts hidden. updateAdDetailView shows it only for a usable ad.
        adLayout = (LinearLayout) mRootView.findViewById(R.id.ad_layout);
        adImage = (ImageView) mRootView.findViewById(R.id.image_ad);

        adLayout.setVisibility(View.GONE);

    }

    /**
     * Builds a sensor event with the source page, the given video name and a fixed play type, and
     * adds the detail's sensor fields when present. Any exception from building or sending the
     * event is caught and dropped.
     */
    private void statistics(String videoRecommendName,String eventName,PlayPageSensorObj playPageSensorObj )
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("source",StatisticsInfo.getSourcePageName());
            json.put("videoRecommendName",videoRecommendName);
            json.put("playType","play_page");
            if(playPageSensorObj != null)
            {
                json.put("videoName",playPageSensorObj.videoName);
                json.put("videoTag",playPageSensorObj.videoTag);
                json.put("videoType",playPageSensorObj.videoType);
                json.put("isCharge",playPageSensorObj.isCharge);
                json.put("chargeType",playPageSensorObj.chargeType);
            }
            StatisticsUtil.onSensorEvent(eventName,json);

        } catch (Exception e) {
        }
    }

    /**
     * Entry point of the load chain for one video id. It returns silently on an empty id or with
     * no network, leaving the current content as it is. The history lookup is wrapped in a
     * Throwable catch; if it throws, mPlayHistory keeps its previous value.
     */
    public void getContent(String id)
    {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        LogUtil.e("VODFragment","vod="+id);
        if (!NetWorkUtil.isNetWorkConnected(mVideoShowActivity)) {
            return;
        }

        try {
            mPlayHistory = PluginPlayRouter.getInstance().getPlayHistory(id);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The activity's episode list is cleared before the request, so it does not keep the
        // previous video's episodes while the new ones load.
        mVideoShowActivity.setEpisodesList(null);
        getProgramDetail(id);
    }

    /**
     * Fetches the user's bookmarks with the current token and hands them to the router. It then
     * sets the favourite icon from the router's state for the captured id. Errors are only logged,
     * leaving the icon unchanged.
     */
    private void getBookmarkList(String vid)
    {
        mbookmark_vid = vid;

        String url = "multi-screen-interaction/bookmark?token=" + TokenInfo.getToken();

        ApiManager.retrofit_buffer.create(ApiUser.class)
                .getBookMarkList(url)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BookMark>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.e("getBookmarkList","onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("getBookmarkList","onError");

                    }


                    @Override
                    public void onNext(BookMark bookMark) {
                        PluginPlayRouter.getInstance().addHostBookmarkList(bookMark);

                        LogUtil.e("getBookmarkList","!~~~~~~~~~~!");

                        if(PluginPlayRouter.getInstance().getFavedState(mbookmark_vid)==true)
                        {
                            btnCollectVod.setImageResource(R.mipmap.collect_pressed);
                            LogUtil.e("getBookmarkList","!!~~~~~~~~~~!!");
                        }else{
                            btnCollectVod.setImageResource(R.mipmap.pluginplay_collect_normal);

                            LogUtil.e("getBookmarkList","!!!~~~~~~~~~~!!!");
                        }

                        LogUtil.e("getBookmarkList","!!!!~~~~~~~~~~!!!!");
                    }
                });
    }
    /**
     * Resets the episode index and sends the leave event with the sensor data of the last detail,
     * or with null if none arrived.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mCurrentEpisodes = 0;

        if(mPlayPageSensor == null)
        {
            statistics(mVideoName,"leaveVideoRoom",null);
        }
        else
        {
            statistics(mVideoName,"leaveVideoRoom",mPlayPageSensor);
        }

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_collect_vod:
                // Favouriting needs loaded content. A user without an id is sent to login instead.
                if(mVodEpisodesProgram == null)return;
                if(StringTool.isEmpty(UserInfo.getUserId()))
                {
                    PluginPlayRouter.getInstance().showLoginActivity(mVideoShowActivity);
                }
                else
                {
                    // The button stays disabled until the add or delete request answers, so a
                    // second tap cannot start another request. Both callbacks of each request
                    // re-enable it.
                    btnCollectVod.setEnabled(false);
                    if(PluginPlayRouter.getInstance().getFavedState(mVid))
                    {
                        deleteBookmark(mVid);
                    }
                    else
                    {
                        addBookmark(mVid);
                    }
                }
                break;
            case R.id.btn_share_vod:
                // The share button passes -1 as the share type.
                share(-1);
                break;
            case R.id.btn_expimg:
                // Toggles the description between two lines and unlimited lines.
                if (!isExpand) {
                    tvVodExptxt.setMaxLines(Integer.MAX_VALUE);
                    isExpand = true;
                } else {
                    tvVodExptxt.setMaxLines(2);
                    isExpand = false;
                }
                break;
            case R.id.btn_error:

                break;
            case R.id.btn_all_film_episodes:
                // Both panel contents live in allDetailLayout, so one is hidden before the other
                // is shown.
                allRecommendFilmLayout.setVisibility(View.GONE);
                allEpisodesLayout.setVisibility(View.VISIBLE);
                showAnim();
                break;
            case R.id.btn_all_recommend:
                // With no recommendations, the full grid is not opened.
                if (mRecommendList == null || mRecommendList.size() == 0) {
                    return;
                }
                showAnim();
                allEpisodesLayout.setVisibility(View.GONE);
                allRecommendFilmLayout.setVisibility(View.VISIBLE);
                allRecommendAdapter.setData(mRecommendList);
                allRecommendAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_close_all_film:
            case R.id.xgtj_all_expimg:
                hideAnim();
                break;
            case R.id.btn_download_vod:
                if(mVodEpisodesProgram == null){
                    ToastUtil.showToast("视频信息为空");
                    return;
                }
                // attr defaults to 1 when it is missing or not a number. Elsewhere in this class,
                // 2 marks a series.
                int attr = 1;
                if(!TextUtils.isEmpty(mVodEpisodesProgram.getAttr())) {
                    try {
                       attr = Integer.parseInt(mVodEpisodesProgram.getAttr());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                String title = mVodEpisodesProgram.getTitle();
                if(attr == 2 && (mVodEpisodesProgram.getList() == null || mVodEpisodesProgram.getList().size() != 1)){
                    CommonJumpModel cm = new CommonJumpModel();
                    cm.isVip = false;
                    cm.attr = attr + "";
                    cm.pid = mVid;
                    cm.name = title;
                    cm.imgUrl = mCoverUrl;
                }else{//只处理单剧，即剧集数为1 和电影
                    // The first episode's fdn code identifies what to download.
                    EpisodesBean episode = mVodEpisodesProgram.getList().get(0);
                    DownloadUtil.startDownload(mVideoShowActivity,mVid,attr,title,mCoverUrl,episode.getFdn_code(),true);
                }

                break;
        }
    }

    /**
     * Posts the current Unix time in seconds as the bookmark body. On success a local favourite
     * record for mVid is added through the router. A return of 1 counts as saved and switches the
     * icon; any other value shows a failure toast. On a request error only the button is
     * re-enabled.
     */
    private void addBookmark(String vid)
    {
        String tk = TokenInfo.getToken();

        String url = "multi-screen-interaction/bookmark/"+vid+"?token="+tk;

        TreeMap<String, String> params = new TreeMap<>();
        params.put("time",String.valueOf(System.currentTimeMillis()/1000));

        RequestBody jsonRequesrBody = ApiManager.getJsonRequesrBody(params);

        ApiManager.retrofit_temp01
                .create(ApiUser.class)
                .addBookMark(url, jsonRequesrBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<CommonModel>() {
                    @Override
                    public void onResponse(CommonModel result) {
                        RecordFav recordfav = new RecordFav();
                        recordfav.vid = mVid;
                        recordfav.name = mVodEpisodesProgram.getTitle();
                        recordfav.image = mCoverUrl;
                        recordfav.screen_direction = "0";

                        long b = PluginPlayRouter.getInstance().getonHostAddFav(recordfav);

                        if(b==1) {
                            btnCollectVod.setImageResource(R.mipmap.collect_pressed);
                        }else{
                            ToastUtil.showToast("收藏失败");
                        }
                        btnCollectVod.setEnabled(true);
                    }

                    @Override
                    public void onErrorResponse(Throwable e, CommonModel result) {
                        btnCollectVod.setEnabled(true);
                    }
                });
    }

    /**
     * Deletes the bookmark on the server, then removes the local record through the router. Here a
     * return of 0 counts as success and resets the icon. A request error shows the failure toast
     * and re-enables the button.
     */
    private void deleteBookmark(String vid)
    {
        String tk = TokenInfo.getToken();

        String url = "multi-screen-interaction/bookmark/"+vid+"?token="+tk;
        ApiManager.retrofit_temp01
                .create(ApiUser.class)
                .canclBookMark(url)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<CommonModel>() {
                    @Override
                    public void onResponse(CommonModel result) {
                        int b = PluginPlayRouter.getInstance().getonHostCancleFav(mVid);
                        if(b==0) {
                            btnCollectVod.setImageResource(R.mipmap.pluginplay_collect_normal);
                        }else{
                        ToastUtil.showToast("取消收藏失败");
                        }
                        btnCollectVod.setEnabled(true);
                    }

                    @Override
                    public void onErrorResponse(Throwable e, CommonModel result) {
                        ToastUtil.showToast("取消收藏失败");
                        btnCollectVod.setEnabled(true);
                    }
                });

    }
    /**
     * Builds the share payload from the shown title and description, the cover (or a default image
     * when the cover is empty), and a link made from the share base URL plus the vid. The payload
     * goes to ShareUtil as JSON, and target becomes its shareType.
     */
    public void share(int target) {
        ShareBean shareBean = new ShareBean();
        shareBean.shareType = target;
        shareBean.type = 1;
        shareBean.title = tvVodTitle.getText().toString();
        shareBean.title2 = tvVodExptxt.getText().toString();
        shareBean.img_url = TextUtils.isEmpty(mCoverUrl) ? "https://cdn.example/pictures/share/default.png" : mCoverUrl;
        shareBean.target_url = UrlShare.getVideo_share_base_url() + "&vid=" + mVid;
        shareBean.back_name = "返回播放页面";
        String jsonstr = ModelUtil.getjson(shareBean);
        LogUtil.d("VODFragment","share json:"+jsonstr);
        ShareUtil.share(mVideoShowActivity, jsonstr);
    }

    /**
     * Slides the panel in only when it is not already visible, so repeated taps do not restart the
     * animation. The index adapter is refreshed so its labels redraw.
     */
    private void showAnim() {
        if (allDetailLayout.getVisibility() != View.VISIBLE && mVideoShowActivity != null) {
            Animation animation = AnimationUtils.loadAnimation(mVideoShowActivity, R.anim.player_down_control_bar_in);
            allDetailLayout.setVisibility(View.VISIBLE);
            allDetailLayout.startAnimation(animation);
            subEpisodesIndexAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The panel is set to GONE only when the slide-out ends, so it stays drawn while animating.
     */
    private void hideAnim() {
        if (mVideoShowActivity != null) {
            Animation animation = AnimationUtils.loadAnimation(mVideoShowActivity, R.anim.player_down_control_bar_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    allDetailLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            allDetailLayout.startAnimation(animation);
        }
    }

    /**
     * Switches playback to the episode at index, resuming at pos when pos is above 0. It needs the
     * activity, the episode model, its list and an index below the list size, and returns false
     * without changes otherwise. The old episode's playing flag is cleared before mCurrentEpisodes
     * moves. The title gets the episode number for a series, both episode adapters are refreshed,
     * and the strip scrolls toward the new item.
     */
    public boolean playVod(int index,long pos) {

        if (mVideoShowActivity != null && mVodEpisodesProgram != null && mVodEpisodesProgram.getList() != null && mVodEpisodesProgram.getList().size() > index) {
            mVodEpisodesProgram.getList().get(mCurrentEpisodes).setPlaying(false);
            mCurrentEpisodes = index;
            EpisodesBean bean = mVodEpisodesProgram.getList().get(mCurrentEpisodes);
            StringBuilder b = new StringBuilder(mVodEpisodesProgram.getTitle());
            if("2".equals(mVodEpisodesProgram.getAttr())) {
                b.append(String.format(" 第%s集",bean.getNum()));
            }
            // A pos of 0 or less selects the activity overload without a start position.
            if(pos > 0)
                mVideoShowActivity.setPlayVod(b.toString(), pos,bean, isShowAd);
            else
                mVideoShowActivity.setPlayVod(b.toString(), bean, isShowAd);

            bean.setPlaying(true);
            mVodEpisodesAdapter.notifyDataSetChanged();
            allEpisodesAdapter.notifyDataSetChanged();
            MoveToPosition(mLinearManager, vodEpisodesListView, mCurrentEpisodes);
            return true;
        }
        return false;
    }

    /**
     * Plays the episode from its start.
     */
    public boolean playVod(int index)
    {
        return playVod(index,0);
    }

    /**
     * Returns the current episode's play URL. Every exception is caught, so it returns null when
     * no model is loaded or the index is out of range.
     */
    public String getCurrentPlayUrl()
    {
        try {
            EpisodesBean episodesBean = mVodEpisodesProgram.getList().get(mCurrentEpisodes);
            return episodesBean.getPlayurl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Finds the list index whose num equals num; for example num 5 matches the item with num "5".
     * It returns 0 when the list is null, nothing matches, or a lookup throws.
     */
    private int getIndexWithNum(List<EpisodesBean> list,int num)
    {
        int index = 0;
        try {
            if(list != null)
            {
                for(int i=0;i<list.size();i++)
                {
                    if(list.get(i).getNum().equals(String.valueOf(num)))
                    {
                        index = i;
                        break;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * Returns the current episode's num as an int. It falls back to 1 when there is no current
     * episode or the num does not parse.
     */
    public int getCurrentNum()
    {
        EpisodesBean episodesBean = getCurrentEpisodes();
        if(episodesBean == null)return 1;
        int currentNum = 1;
        try {
            currentNum = Integer.parseInt(episodesBean.getNum());

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return currentNum;
    }

    /**
     * Returns the current episode, or null when no model or list is loaded or the index is past
     * the end.
     */
    public EpisodesBean getCurrentEpisodes()
    {
        if(mVodEpisodesProgram != null)
        {
            List<EpisodesBean> list = mVodEpisodesProgram.getList();
            if((list == null) || list.size() <= mCurrentEpisodes)
            {
                return null;
            }
            else
            {
                return list.get(mCurrentEpisodes);
            }
        }
        return null;
    }
    /**
     * Returns the model's attr as an int: 2 for a series and 1 for a single video, as this class
     * sets them. It returns 1 when no model is loaded or the attr does not parse.
     */
    public int getVideoType()
    {
        if(mVodEpisodesProgram != null) {
            try {
                return Integer.parseInt(mVodEpisodesProgram.getAttr());
            } catch (Exception e) {

            }
        }
        return 1;
    }
    /**
     * Returns false at the first episode; otherwise returns the result of playing the previous
     * one.
     */
    public boolean playPreVod()
    {


        if(mCurrentEpisodes < 1) return false;
        if (playVod(mCurrentEpisodes - 1)) return true;
        return false;
    }
    /**
     * playVod returns false once the index passes the last episode, so a false here tells the
     * caller the end was reached.
     */
    public boolean playNextVod()
    {

        if (playVod(mCurrentEpisodes + 1)) return true;
        return false;
    }


    /**
     * True only for a series whose playing index is the last in its list. Single videos always
     * return false.
     */
    public boolean isLastVideo() {
        if(mVodEpisodesProgram != null && "2".equals(mVodEpisodesProgram.getAttr()) && mVodEpisodesProgram.getList() != null)
        {
            int count = mVodEpisodesProgram.getList().size();
            if(mCurrentEpisodes == (count-1))
                return true;
        }
        return false;
    }


    /**
     * Requests the video's detail with the match id, showing a loading dialog until it answers.
     */
    private void getProgramDetail(String vid) {
        LoadingDialog.show(getActivity(), false);
        UrlPlay.getProgramDetail(vid, mMatchId, new CommonSubsciber<VODDetailProgramModel>() {
            @Override
            public void onResponse(VODDetailProgramModel result) {
                LoadingDialog.dismiss();
                // A response counts as usable only with code 0, data and a non-null length;
                // anything else shows a failure toast and sends the enter event without sensor
                // data.
                if (result != null && result.code == 0 && result.getData() != null && result.getData().getLength() != null) {
                    if (mVideoShowActivity != null) {
                        mVideoShowActivity.setVipTip(result.code,"");
                    }
                    VODDetailBean data = result.getData();

                    // The enter event is sent before mVideoName is replaced with the new title, so
                    // it carries the name from the arguments or from the previous video.
                    mPlayPageSensor = data.getSensorObj();

                    if(mPlayPageSensor == null)
                    {
                        statistics(mVideoName,"goToVideoRoom",null);
                    }
                    else
                    {
                        statistics(mVideoName,"goToVideoRoom",mPlayPageSensor);
                    }

                    mVideoName =data.getTitle();
                    mVid = vid;
                    // Ads are shown only when result_code and screen_direction are both 0.
                    isShowAd = data.getResult_code() == 0 && data.getScreen_direction() == 0;
                    mItemCode = data.getItemcode();
                    isDRM = data.getDrm() == 1;
                    mLength = data.getLength();
                    // A length that does not parse stays 0.
                    long videoLength  = 0;
                    try {
                        videoLength  = Long.parseLong(mLength);
                    } catch (Exception e) {
                        e.toString();
                    }
                    try {
                        // Records a history entry at the start of viewing, with the current cover
                        // and length. A vid that is not numeric leaves history.vid unset.
                        History history = new History();
                        try {
                            history.vid = Integer.parseInt(mVid);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        history.actor = data.getActor();
                        history.name = data.getTitle();
                        history.userId = UserInfo.getUserId();
                        history.time = System.currentTimeMillis();
                        history.image= mCoverUrl;
                        history.length   = videoLength  ;
                        updateHistory(history,false);
                        LogUtil.e("zp-zp-zp",history.length+" , "+history.watched);

                        // The length in seconds is split into its quotient and remainder by 60 for
                        // the duration format string; for example 3725 gives 62 and 5. Any failure
                        // in history or formatting clears the length text.
                        String dTxt = String.format(getActivity().getResources().getString(R.string.vod_time_length),videoLength/60,videoLength%60);
                        tvVodLength.setText(dTxt);
                    } catch (Exception e) {
                        tvVodLength.setText("");
                    }
                    if("2".equals(data.getAttr()))//如果是剧集再去接口获取剧集列表
                    {
                        // For a series the episodes come from a second request, which also starts
                        // playback and loads recommendations.
                        getProgramEpisodes(mVid);
                        episodesLayout.setVisibility(View.VISIBLE);
                        mRootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // For a single video, a one-item episode list with num "1" is built from
                        // the detail, so playVod and the episode helpers work as they do for a
                        // series. attr is forced to "1".
                        mVodEpisodesProgram = new VODEpisodesProgramBean();
                        mVodEpisodesProgram.setAd(data.getAd());
                        mVodEpisodesProgram.setBooCnt(data.getBooCnt());
                        mVodEpisodesProgram.setEpCnt(data.getEpCnt());
                        mVodEpisodesProgram.setEpTotal(data.getEpTotal());
                        mVodEpisodesProgram.setIsclose(data.getIsclose());
                        mVodEpisodesProgram.setIsFav(data.getIsFav());
                        mVodEpisodesProgram.setPraiseCnt(data.getPraiseCnt());
                        mVodEpisodesProgram.setTitle(data.getTitle());
                        mVodEpisodesProgram.setAttr("1");
                        List<EpisodesBean> epList = new ArrayList<>(1);
                        EpisodesBean episode = new EpisodesBean();
                        episode.setFdn_code(data.getFdn_code());
                        episode.setNum("1");
                        episode.setPlayurl(data.getPlayurl());
                        episode.setPlaying(true);
                        epList.add(episode);
                        mVodEpisodesProgram.setList(epList);
                        mVodEpisodesAdapter.setData(epList);
                        mVodEpisodesAdapter.notifyDataSetChanged();
                        episodesLayout.setVisibility(View.GONE);
                        mRootView.findViewById(R.id.divider).setVisibility(View.GONE);
                        // Resume from history only while watched is below length. A finished
                        // video, for example length 3600 and watched 3600, restarts at 0.
                        try {
                            if(mPlayHistory != null)
                            {
                                LogUtil.d(TAG,"历史播放进度："+mPlayHistory.watched);
                                long seek = 0;
                                if(mPlayHistory.length > mPlayHistory.watched)
                                    seek = mPlayHistory.watched ;
                                playVod(0,seek);
                            }
                            else {
                                playVod(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Recommendations load only after playback has been started for a single
                        // video.
                        getRecommendList();
                    }

                    tvVodExptxt.setText(data.getInfo());
                    tvVodTitle.setText(data.getTitle());

                    //PPV
                    if(data.isPPV())
                    {
                        setPPV(true);
                    }
                    else
                    {
                        setPPV(false);
                    }

                    // DRM state goes to the activity after each successful detail load.
                    mVideoShowActivity.setDRM(isDRM);

                    // When the detail carries the player-detail ad slot, it replaces the ad area.
                    VodDetailADBean ad_mplus = data.getAd_mplus();
                    if(ad_mplus != null) updateAdDetailView(ad_mplus._AID_PLAYER_DETAIL);
                } else {
                    ToastUtil.showToast("获取视频资源失败");
                    LogUtil.d("VODDetailProgram", "获取点播详情失败:data is "+result.getData());

                    statistics(mVideoName,"goToVideoRoom",null);
                }
            }

            @Override
            public void onErrorResponse(Throwable e, CommonModel result) {

                // The loading dialog is closed and the enter event is sent without sensor data.
                LoadingDialog.dismiss();


                statistics(mVideoName,"goToVideoRoom",null);

                LogUtil.d("VODDetailProgram", "获取点播详情失败！");
                // If an episode list is already loaded, only the error text is toasted, and the
                // recommendation load is skipped.
                if (mVodEpisodesProgram != null && mVodEpisodesProgram.getList() != null && mVodEpisodesProgram.getList().size() > 0) {
                    ToastUtil.showToast(result.error);
                    return;
                }
                if (mVideoShowActivity != null) {
                    // One fixed error text uses the tip without a message. Any other error text is
                    // passed to the activity.
                    if (result.error.equals("接口错误")) {
                        mVideoShowActivity.setVipTip(result.code, "");
                    } else {
                        mVideoShowActivity.setVipTip(result.code, "", result.error);
                    }
                }
                // Recommendations are still loaded after a detail failure.
                getRecommendList();
            }

        });
    }

    /**
     * Requests recommendations for mVid with the token and the ad parameters.
     */
    private void getRecommendList() {
        String url = "/video/recommend?app=android&vid="+mVid
                +"&token="+ TokenInfo.getToken()+"&"+ AdTool.getAdParams(mVideoShowActivity);

        ApiManager.retrofit_temp02.create(ApiPlayPage.class)
                .getRecommendVOD(url)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<RecommendVODModel>() {
                    @Override
                    public void onResponse(RecommendVODModel result) {
                        // With code 0 the response replaces mRecommendList; a non-zero code keeps
                        // the previous list.
                        if (result != null && result.code == 0) {
                            mRecommendList = result.getData();
                            mRecommendVODAdapter.setData(mRecommendList);
                            mRecommendVODAdapter.notifyDataSetChanged();
                        }
                        // Both callbacks start the bookmark request for a logged-in user, which
                        // makes it the last step of the load chain.
                        if(!StringTool.isEmpty(UserInfo.getUserId()))
                        {
                            getBookmarkList(mVid);
                        }
                        // The container is hidden when the list is null or empty.
                        if (mRecommendList == null || mRecommendList.size() == 0) {
                            recommondContainer.setVisibility(View.GONE);
                        } else {
                            recommondContainer.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onErrorResponse(Throwable e, CommonModel result) {
                        LogUtil.e(TAG, "getRecommendList fail:" + e.getMessage());
                        if(!StringTool.isEmpty(UserInfo.getUserId()))
                        {
                            getBookmarkList(mVid);
                        }
                        recommondContainer.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Requests the episode list for a series. The finally block loads recommendations whether the
     * response is used, rejected or throws.
     */
    private void getProgramEpisodes(String pid) {
        LoadingDialog.show(getActivity(), false);
        UrlPlay.getProgramEpisodes(pid, new CommonSubsciber<VODEpisodesProgramModel>() {
            @Override
            public void onResponse(VODEpisodesProgramModel result) {
                try {
                    LoadingDialog.dismiss();
                    if (mVideoShowActivity != null && result != null) {
                        mVideoShowActivity.setVipTip(result.code, "");
                    }
                    // A null or non-zero result is only logged; the finally block still runs.
                    if (result == null || result.code != 0) {
                    LogUtil.d("VODFragment", result != null ? "错误码：" + result.code + "," + result.getData() : "获取视频剧集失败");
                        return;
                    } else {
                        mVodEpisodesProgram = result.getData();
                        if (mVodEpisodesProgram != null) {
                            // attr is forced to "2" so isLastVideo and the title numbering treat
                            // the video as a series.
                            mVodEpisodesProgram.setAttr("2");
                            tvVodLength.setText("集数  " + mVodEpisodesProgram.getEpCnt() + "/" + mVodEpisodesProgram.getEpTotal());
                            mVodEpisodesAdapter.setData(mVodEpisodesProgram.getList());
                            //如果没设置cuuerntEpisode选择历史播放的
                            if(mCurrentEpisodes <= 0 && mPlayHistory != null)
                            {
                                LogUtil.d("VODFragment","历史播放进度："+mPlayHistory.watched);
                                // The history's num is mapped back to a list index, and an
                                // unmatched num falls back to index 0. Resume uses watched only
                                // while it is below length.
                                int histcureentIndex = getIndexWithNum(mVodEpisodesProgram.getList(),mPlayHistory.num);
                                long seek = 0;
                                if(mPlayHistory.length > mPlayHistory.watched)
                                    seek = mPlayHistory.watched ;
                                playVod(histcureentIndex,seek);
                            }
                            else {
                                // A positive index from the arguments takes precedence over the
                                // history.
                                playVod(mCurrentEpisodes);
                            }

                            if (mVideoShowActivity != null) {
                                mVideoShowActivity.setEpisodesList(mVodEpisodesProgram.getList());
                            }
                            // Range labels for blocks of 54. For example, 120 episodes give 3
                            // pages labelled "1-54", "55-108" and "109-120"; the last label ends
                            // at the list size.
                            int pageCount = (int) Math.ceil(mVodEpisodesProgram.getList().size() / (double) 54);
                            List<String> indexText = new ArrayList<>(pageCount);
                            for (int i = 0; i < pageCount; i++) {
                                int start = i * 54 + 1;
                                int end = (i + 1) * 54;
                                if (i == pageCount - 1) {
                                    end = mVodEpisodesProgram.getList().size();
                                }
                                indexText.add(start + "-" + end);
                            }
                            subEpisodesIndexAdapter.setData(indexText);
                            // The grid starts on the first block.
                            if (mVodEpisodesProgram.getList().size() > 54) {
                                List<EpisodesBean> list = mVodEpisodesProgram.getList().subList(0, 54);
                                allEpisodesAdapter.setData(list);
                            } else {
                                allEpisodesAdapter.setData(mVodEpisodesProgram.getList());
                            }
                            allEpisodesAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    getRecommendList();
                }
            }

            @Override
            public void onErrorResponse(Throwable e, CommonModel result) {
                // When the result is null, a generic network tip with code -1 is used.
                LoadingDialog.dismiss();
                if (mVideoShowActivity != null && result != null) {
                    if (result.error.equals("接口错误")) {
                        mVideoShowActivity.setVipTip(result.code, "");
                    } else {
                        mVideoShowActivity.setVipTip(result.code, "", result.error);
                    }
                } else {
                    mVideoShowActivity.setVipTip(-1, "网络异常");
                }
                // Recommendations are still loaded after an episode-list failure.
                getRecommendList();

            }
        });
    }

    /**
     * false records the start of viewing through the router, and true records the finish.
     */
    public void updateHistory(History history,boolean isPlaying) {
        if(isPlaying) PluginPlayRouter.getInstance().getHostUpdateHistoryOnFinish(history);
        else PluginPlayRouter.getInstance().getHostUpdateHistoryOnStart(history);

    }

    /**
     * Shows the ad for the first material only if that material has a type and a url. The area is
     * hidden first, so an earlier video's ad does not remain when this one is unusable.
     */
    public void updateAdDetailView(final AdMplusBean adMplus)
    {
        adLayout.setVisibility(View.GONE);
        if(adMplus==null)return;
        if(adMplus.mtr==null || adMplus.mtr.size()<1)return;
        AdMplusBean.MtrBean bean = adMplus.mtr.get(0);
        if(bean==null || StringTool.isEmpty(bean.type) || StringTool.isEmpty(bean.url))return;//不符合要求，不显示广告视图
        // A w or h that does not parse leaves 0, and the image keeps its layout's own size.
        int width =0,height=0;
        try
        {
            width = Integer.valueOf(bean.w);
            height = Integer.valueOf(bean.h);
        }catch (Exception e){}
        adLayout.setVisibility(View.VISIBLE);
        if( width > 0 && height >0 )
        {
            FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int screenWidth = DensityUtil.getScreenWith();
            // The height is scaled to keep the aspect ratio at full screen width. For example, w
            // 640 and h 100 on a screen 1080 wide give 100*1080/640 = 168 after integer division.
            int nheight = height*screenWidth/width;
            lps.width = screenWidth;
            lps.height= nheight;
            adImage.setLayoutParams(lps);
        }
        ImageUtils.loadImage(this,bean.url,adImage);
        //调用监测，曝光
        List<String> list =  AdTool.getAdPubUrls(adMplus);
        // Exposure report URLs, when there are any, are passed to a ThrdAdReply, which is started.
        if(list != null && list.size()>0)
        {
            ThrdAdReply thrdAdReply = new ThrdAdReply(list);
            thrdAdReply.start();
        }
        // With a click URL, a tap opens it in a web view and sends the click reports. Without one,
        // the old listener is removed so a previous ad's target does not linger.
        if(!bestv.commonlibs.util.StringTool.isEmpty(adMplus.cu))
        {
            adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidTool.jumpToWebView(getActivity(),adMplus.cu,null);
                    List<String> listBack = AdTool.getAdClickUrls(adMplus);
                    if(listBack != null && listBack.size()>0)
                    {
                        ThrdAdReply thrdAdReply = new ThrdAdReply(listBack);
                        thrdAdReply.start();
                    }
                }
            });
        }
        else
        {
            adLayout.setOnClickListener(null);
        }

    }

    /**
     * Scrolls the strip so the playing item sits about three places from the start. Nothing
     * happens for n <= 5. For n = 10 the target is 7. A target at or before the first visible
     * item, or past the last, uses scrollToPosition. A visible target is scrolled by its child's
     * left offset, where the child index is relative to the first visible item.
     */
    private void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        if (manager == null || mRecyclerView == null || n <= 5) return;
        LogUtil.d("VODFragment", "==========move to position:" + n);
        n = n - 3;
        LogUtil.d("VODFragment", "1==========move to position:" + n);
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // Scrolling by that child's left edge brings it to the start of the strip.
            int left = mRecyclerView.getChildAt(n - firstItem).getLeft();
            mRecyclerView.scrollBy(left, 0);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    /**
     * Item code from the last successful detail response.
     */
    public String getItemCode() {
        return mItemCode;
    }

    /**
     * Stores the flag, but only true changes the UI: it hides the download button and turns off
     * the player's download control. false leaves both as they are.
     */
    public void setPPV(boolean PPV) {
        isPPV = PPV;
        if(isPPV) {
            if(btnDownloadVod!=null)
            {
                btnDownloadVod.setVisibility(View.GONE);
                if(mVideoShowActivity.getVideoViewUI()!=null) mVideoShowActivity.getVideoViewUI().setDownloadBtnEnable(false);
            }
        }
    }
}
