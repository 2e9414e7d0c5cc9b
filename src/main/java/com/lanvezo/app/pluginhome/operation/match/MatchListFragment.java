/*
 * Lists match history as one flat list of round headers, each followed by its matches, under a
 * pull-to-refresh header. initData opens the header, which fetches the list. Each response
 * replaces the data and smooth-scrolls to the match whose start time is closest to now. Tapping a
 * match with a live id fetches its live room, records an analytics event, and jumps to the player
 * with a model built from the room. A match without a live id only shows a toast for its live
 * state.
 */
package com.lanvezo.app.pluginhome.operation.match;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.ToastUtil;

import com.lanvezo.app.R;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginplayer.model.chat.LiveChatModel;
import com.lanvezo.app.pluginhome.model.match.MatchModel;
import com.lanvezo.app.pluginhome.net.api.ApiMatch;
import com.lanvezo.app.pluginhome.operation.BaseTabFragment;
import com.lanvezo.app.pluginhome.operation.match.matchextend.MatchListAdapter;
import com.lanvezo.app.pluginhome.util.DateUtil;
import com.lanvezo.app.pluginhome.util.StatisticsUtil;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;
import com.lanvezo.app.pluginhome.view.refresh.BestvGifHeader2;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MatchListFragment extends BaseTabFragment {
    private RecyclerView recyclerView;
    private MatchListAdapter adapter;
    /**
     * Holds group headers (MatchModel.DataBean) and matches (DetailBean) in response order. It is
     * replaced on each response and read by index in the click handler, so its positions must
     * match the adapter's rows.
     */
    private List<Object> mDatas;
    private TwinklingRefreshLayout refreshLayout;

    public static final Fragment newInstance() {
        return new MatchListFragment();
    }

    public MatchListFragment() {
        mDatas = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_match_list;
    }


    @Override
    protected void initWidget(View root) {
        refreshLayout = (TwinklingRefreshLayout) root.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        adapter = new MatchListAdapter(mContext, new MatchListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Only match rows react; tapping a group header does nothing.
                if (mDatas.get(position) instanceof MatchModel.DataBean.DetailBean) {
                    MatchModel.DataBean.DetailBean detailBean = (MatchModel.DataBean.DetailBean) mDatas.get(position);
                    LogUtil.e("jun", "live_id = " + detailBean.live_id);
                    // Without a live room id, the state is reported by toast. is_live values -1, 0
                    // and 1 each have their own message; any other value shows nothing.
                    if (StringTool.isEmpty(detailBean.live_id)) {
                        if (detailBean.is_live == -1)
                            ToastUtil.showToast("直播已结束");
                        else if (detailBean.is_live == 0)
                            ToastUtil.showToast("暂无比赛信号");
                        else if (detailBean.is_live == 1)
                            ToastUtil.showToast("直播还未开始");
                    } else {
                        getLiveRoomForMatch(detailBean.live_id, detailBean);
                    }
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        initRefresh();
    }

    @Override
    protected void initData() {
        // The first load goes through the header: startRefresh fires the onRefresh listener set in
        // initRefresh, which fetches the list. This needs refreshLayout already assigned by
        // initWidget.
        refreshLayout.startRefresh();
    }


    /**
     * Pull-down only, with load-more off and the header fixed at 120. Every pull refetches the
     * whole list.
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadmore(false);
        BestvGifHeader2 bestvGifHeader2 = new BestvGifHeader2(getContext());
        refreshLayout.setHeaderView(bestvGifHeader2);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setHeaderHeight(120);
        refreshLayout.setMaxHeadHeight(120);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getMatchListFromNet();
            }

        });

    }

    private void getLiveRoomForMatch(final String live_id, final MatchModel.DataBean.DetailBean detailBean) {
        // Shown before the request and dismissed in both the success and error callbacks, so it
        // cannot stay up after the call ends.
        LoadingDialog.show(mContext, false);
        ApiMatch apiMatch = ApiManager.retrofit_buffer.create(ApiMatch.class);
        apiMatch.getLiveRoomForMatch(TokenInfo.getToken(), live_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<LiveChatModel>() {
                    @Override
                    public void onResponse(LiveChatModel liveModel) {
                        LoadingDialog.dismiss();
                        // Analytics event describing the tapped match. The date, team names and
                        // round come from the row; game joins them as date + home + "VS" + guest.
                        TreeMap treeMap = new TreeMap();
                        treeMap.put("event_id", "premierLeague_item_2018");
                        treeMap.put("time", DateUtil.getTime_y_m_d(detailBean.start_time));
                        treeMap.put("homeTeam", detailBean.home_name);
                        treeMap.put("guestTeam", detailBean.guest_name);
                        treeMap.put("turns", detailBean.match_round);
                        treeMap.put("game", DateUtil.getTime_y_m_d(detailBean.start_time) + detailBean.home_name + "VS" + detailBean.guest_name);
                        StatisticsUtil.onUmengEvent(treeMap);
                        // The player jump uses the live_id from the tapped row and the room's id,
                        // match id, match type and title from the response. attr is fixed to "28".
                        CommonJumpModel model = new CommonJumpModel();
                        model.imgUrl = "https://media.example/images/default.jpg";
                        model.live_id = live_id;
                        model.pid = liveModel.data.tid;
                        model.matchId = liveModel.data.match_id;
                        model.matchType = liveModel.data.match_type;
                        model.attr = "28";
                        model.name = liveModel.data.title;
                        // Serialized before json is set, so the string carries the model's other
                        // fields only.
                        model.json = ModelUtil.getjson(model);
                        JumpUtil.jumpByAttr(mContext, model);
                    }

                    @Override
                    public void onErrorResponse(Throwable t, CommonModel commonModel) {
                        LoadingDialog.dismiss();
                        ToastUtil.showToast(commonModel.error);
                    }
                });
    }


    /**
     * Posts the token as a raw request body to the match history endpoint. The refresh header is
     * closed on both success and error.
     */
    private void getMatchListFromNet() {
        TreeMap map = new TreeMap();
        map.put("token", TokenInfo.getToken());
        ApiMatch apiMatch = ApiManager.retrofit.create(ApiMatch.class);
        apiMatch.getMatchList("sport/match_history", ApiManager.getRawRequesrBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<MatchModel>() {

                    @Override
                    public void onResponse(MatchModel matchModel) {
                        // The old rows are cleared and the header closed before the new list is
                        // built and handed to the adapter.
                        adapter.clear();
                        refreshLayout.finishRefreshing();
                        mDatas = dealwithData(matchModel.data);
                        adapter.setDatas(mDatas);
                        LogUtil.e("jun", "matchModels.size() = " + matchModel.data.size());
                        // position is read when the runnable runs, 500 ms later. So it is the
                        // index dealwithData computed for this response, unless a newer response
                        // has replaced it by then.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.smoothScrollToPosition(position);
                            }
                        }, 500);
                    }

                    @Override
                    public void onErrorResponse(Throwable t, CommonModel commonModel) {
                        refreshLayout.finishRefreshing();
                    }
                });
    }

    /**
     * Scratch state for dealwithData, reset at the start of each call. position ends as the list
     * index of the match nearest to now, and min as its distance in seconds.
     */
    private int position = 0;
    private long min = Long.MAX_VALUE;

    /**
     * Example: groups A with start times 1000 and 2000, and B with 3000, at now = 2100. The result
     * is [A, a1, a2, B, b1], with offsets 1100, 100 and 900, so position = 2. With empty data the
     * list is empty and position stays 0.
     */
    private List<Object> dealwithData(List<MatchModel.DataBean> data) {
        List<Object> list = new ArrayList<>();
        position = 0;
        min = Long.MAX_VALUE;
        long currentTime = System.currentTimeMillis() / 1000;
        // Each group is added before its matches, so list indexes count header rows too.
        for (int i = 0; i < data.size(); i++) {
            list.add(data.get(i));
            for (int j = 0; j < data.get(i).detail.size(); j++) {
                list.add(data.get(i).detail.get(j));
                // remember the match whose start time is closest to now
                long offset = Math.abs(currentTime - Long.parseLong(data.get(i).detail.get(j).start_time));
                if (offset < min) {
                    min = offset;
                    position = list.size() - 1;
                }
            }
        }
        return list;
    }

    @Override
    public String getPageName() {
        return "FAcompetition_page";
    }
}
