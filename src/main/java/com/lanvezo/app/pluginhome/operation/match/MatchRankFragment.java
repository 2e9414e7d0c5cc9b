/*
 * Shows the league table. When data is initialised, it posts the stored token to the rank endpoint
 * on an IO thread. Back on the main thread, it replaces every table row after the first with one
 * inflated row per team. If the table has not been found yet, or the response carries no data, the
 * response is dropped. A failure shows the server's error text in a toast.
 */
package com.lanvezo.app.pluginhome.operation.match;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.util.ToastUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.model.match.PremierLeagueRankModel;
import com.lanvezo.app.pluginhome.net.api.ApiMatch;
import com.lanvezo.app.pluginhome.operation.BaseTabFragment;

import java.util.TreeMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The standings tab of the match screen: the league table from activity/season_list, a row per
 * team under a header row.
 */
public class MatchRankFragment extends BaseTabFragment {
    private LinearLayout table;

    public static Fragment newInstance() {
        return new MatchRankFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_match_rank;
    }

    @Override
    protected void initWidget(View root) {
        table = (LinearLayout) root.findViewById(R.id.rank_table);
    }

    @Override
    protected void initData() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("token", TokenInfo.getToken());
        ApiManager.retrofit.create(ApiMatch.class).getPremierLeagueRank(ApiManager.getRawRequesrBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<PremierLeagueRankModel>() {
                    @Override
                    public void onResponse(PremierLeagueRankModel model) {
                        if (table == null || model.data == null) {
                            return;
                        }
                        // Keeps child 0, the header row, and removes the rest, so a repeated load
                        // does not stack rows. With only the header present, this removes zero
                        // views.
                        table.removeViews(1, table.getChildCount() - 1);
                        for (PremierLeagueRankModel.DataBean team : model.data) {
                            // Cells are written in layout order: rank, team name, games played,
                            // win/draw/loss (e.g. 10 wins, 5 draws, 3 losses gives "10/5/3"), the
                            // goals text and the points.
                            table.addView(row(String.valueOf(team.rank), team.team_name, String.valueOf(team.games),
                                    team.win + "/" + team.draw + "/" + team.lose, team.goal, String.valueOf(team.score)));
                        }
                    }

                    @Override
                    public void onErrorResponse(Throwable t, CommonModel commonModel) {
                        ToastUtil.showToast(commonModel.error);
                    }
                });
    }

    /**
     * Inflates one cell_match_rank row without attaching it, then fills its children by position.
     * The row layout needs at least as many TextView children as there are cells, which is six for
     * a team row.
     */
    private View row(String... cells) {
        LinearLayout row = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.cell_match_rank, table, false);
        for (int i = 0; i < cells.length; i++) {
            ((TextView) row.getChildAt(i)).setText(cells[i]);
        }
        return row;
    }

    @Override
    public String getPageName() {
        return "FArank_page";
    }
}
