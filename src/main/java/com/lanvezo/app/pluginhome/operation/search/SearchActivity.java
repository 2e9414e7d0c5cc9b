/*
 * Runs a search screen with three sibling panels: a history and hot-tag scroll view, an
 * autocomplete list and a paged result list. Only the panels that apply are made visible at each
 * step. Typing is debounced into autocomplete requests. Submitting a keyword starts a paged
 * search. Submitting can happen through the keyboard's search key, the cancel button while it
 * reads "搜索", or a tap on a history tag, hot tag or suggestion. The fields lastKeyWord, currenPage
 * and isSearchIng are shared by the text watcher, searchKey, search and the result adapter's
 * loadMore, so that echoes, duplicate requests and page numbers stay consistent. Result rows open
 * playback, a download flow or an episode grid that can expand into a bottom panel.
 */
package com.lanvezo.app.pluginhome.operation.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.info.StatisticsInfo;
import bestv.commonlibs.net.util.ImageUtils;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.DensityUtil;
import bestv.commonlibs.util.KeybordUtil;
import bestv.commonlibs.util.ListUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.ToastUtil;
import bestv.commonlibs.util.UiUtil;
import bestv.skin.res.SkinCompatResources;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import com.lanvezo.app.pluginhome.cache.SearchHistoryInfo;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.model.live.VodDetailModel;
import com.lanvezo.app.pluginhome.model.search.AutoSearchModel;
import com.lanvezo.app.pluginhome.model.search.HotSearchModel;
import com.lanvezo.app.pluginhome.model.search.SearchResultModel;
import com.lanvezo.app.pluginhome.net.api.ApiSearch;
import com.lanvezo.app.pluginhome.net.url.UrlPlay;
import com.lanvezo.app.pluginhome.operation.live.ListFootHolder;
import com.lanvezo.app.pluginhome.util.StatisticsUtil;
import com.lanvezo.app.pluginhome.view.dialog.ConfirmDialog;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;
import com.lanvezo.app.pluginplayer.download.DownloadUtil;
import com.lanvezo.app.pluginplayer.download.activity.DownloadSelectActivity;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchActivity extends BaseActivity {
    /**
     * Flags passed from the tag and suggestion sources through searchKey into search(). They only
     * shape the analytics event: HISTORY sets isHistory, RECOMMEND sets isRecommendLabel, and
     * NORMAL (0) leaves both false.
     */
    private static final int StatisticsInfo_SEARCH_NORMAL = 0;
    private static final int StatisticsInfo_SEARCH_HISTORY = 1;
    private static final int StatisticsInfo_SEARCH_RECOMMEND = 2;//推荐，
    /**
     * Suggestion list. It is shown while the user types, and search() and searchKey hide it once
     * results are requested.
     */
    @BindView(R.id.search_auto_complete)
    RecyclerView viewroot_searchAutoComplete;
    @BindView(R.id.open_text)
    TextView openText;
    @BindView(R.id.open_image)
    ImageView openImage;
    /**
     * Grid inside the bottom episode panel epCountParent. An episode cell's expand icon fills it
     * with every episode, and btn_close_all_film slides the panel away.
     */
    @BindView(R.id.ep_gridview)
    GridView epCountGridView;
    @BindView(R.id.ep_count_parent)
    LinearLayout epCountParent;
    /**
     * Keyword last typed or searched, with an empty string meaning the cleared state. The text
     * watcher compares against it to skip repeated text, loadMore reuses it for later pages, and
     * search() sends it as the query.
     */
    private String lastKeyWord = "";
    @BindView(R.id.refreshlayout_search_result)
    FrameLayout viewroot_searchResult;
    @BindView(R.id.content)
    EditText searchEdit;
    /**
     * The button's label is also its mode. With "取消" a tap finishes the activity, and with any
     * other label it searches the current text. The watcher sets "搜索" and search() sets "取消".
     */
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.hot)
    LinearLayout hot;
    @BindView(R.id.histort)
    LinearLayout histort;
    @BindView(R.id.clear)
    ImageView clear;
    @BindView(R.id.history_flowlayout)
    TagFlowLayout historyFlowlayout;
    @BindView(R.id.hot_flowlayout)
    TagFlowLayout hotFlowlayout;
    @BindView(R.id.open_parent)
    LinearLayout openParent;
    @BindView(R.id.search_history_hot)
    ScrollView viewroot_searchHistoryHot;
    @BindView(R.id.foot)
    LinearLayout foot;
    @BindView(R.id.clear_search)
    ImageView clearSearch;
    @BindView(R.id.search_no_result)
    View searchNoResult;
    @BindView(R.id.search_result)
    RecyclerView recyclerView_searchResult;
    /**
     * Page number sent to the search API, starting at 1. searchKey resets it to 1 and loadMore
     * increments it. When a request ends, a value of 1 means the rows are replaced, and a higher
     * value means they are appended.
     */
    int currenPage = 1;
    private SearchAutoAdapter mSearchAutoAdapter;
    private SearchResultAdapter mSearchResultAdapter;
    /**
     * Allows only one search request at a time. search() sets it, the request's doAfterTerminate
     * clears it, and searchKey forces it back to false after dropping a pending request.
     */
    private boolean isSearchIng = false;
    /**
     * Handle to the current search request, kept so that a new searchKey call can unsubscribe it
     * before starting over.
     */
    private Subscription searchSubscription;

    /**
     * Opens the screen with the shared page transition. clearSearch also uses it to restart this
     * screen from scratch.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
        PageUtil.doPageAnimStartActivity(activity);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initTopBar();
        initHistoryAndHot();
        initSearchAutoComplete();
        initSearchResult();
    }

    private void initSearchResult() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_searchResult.setLayoutManager(linearLayoutManager);
        // This anonymous subclass connects the adapter's load-more row and empty view to the
        // activity's paging state and no-result view.
        mSearchResultAdapter = new SearchResultAdapter() {
            @Override
            public void loadMore() {
                // loadMore fires every time the spinner row is bound, so this guard keeps a page
                // that is still loading from being requested again or from bumping currenPage
                // twice.
                if (isSearchIng) {
                    return;
                }
                currenPage++;
                // Calls search() directly rather than searchKey, so the result list is not
                // cleared. Because currenPage is above 1, the rows that come back are appended.
                search(lastKeyWord, 0);
            }

            @Override
            public View getEmptyView() {
                return searchNoResult;
            }
        };
        recyclerView_searchResult.setAdapter(mSearchResultAdapter);
    }

    private void initSearchAutoComplete() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        viewroot_searchAutoComplete.setLayoutManager(linearLayoutManager);
        mSearchAutoAdapter = new SearchAutoAdapter();
        viewroot_searchAutoComplete.setAdapter(mSearchAutoAdapter);
    }

    private void initHistoryAndHot() {
        // lastKeyWord is cleared before setText(""), so the watcher sees the empty text with an
        // empty keyword and only hides the clear icon. Otherwise it would call clearSearch, which
        // restarts the activity.
        lastKeyWord = "";
        searchEdit.setText("");
        viewroot_searchResult.setVisibility(View.GONE);
        // The suggestion list is made visible together with history and hot tags. Its adapter
        // starts with an empty list, so it shows no rows.
        viewroot_searchAutoComplete.setVisibility(View.VISIBLE);
        viewroot_searchHistoryHot.setVisibility(View.VISIBLE);
        initHistory();
        initHotSearch();
    }

    private void initTopBar() {
        // The keyboard's search action hides the soft keyboard if it is active and searches the
        // field's text as a normal (flag 0) search. The return value true tells the framework the
        // action was consumed.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    searchKey(textView.getText().toString(), 0);
                    return true;
                }
                return false;
            }
        });
        // Pipeline: text change, then a 150 ms debounce, then a filter that also switches panels,
        // then switchMap to the autocomplete API on the IO scheduler, then delivery on the main
        // thread to the suggestion adapter.
        RxTextView.textChanges(searchEdit).subscribeOn(AndroidSchedulers.mainThread())
                //debounce的作用减少请求量
                .debounce(150, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        String str = charSequence.toString();
                        // Empty text hides the clear icon. If a keyword had been entered before,
                        // clearing the field resets the whole screen through clearSearch. Empty
                        // text never produces a request.
                        if (TextUtils.isEmpty(str)) {
                            clearSearch.setVisibility(View.GONE);
                            if (!lastKeyWord.equals("")) {
                                lastKeyWord = str;
                                clearSearch();
                            }
                            return false;
                        } else {
                            // This branch runs before the duplicate check, so it compares with
                            // lastKeyWord itself and leaves the label alone for the echo written
                            // by search().
                            if (!lastKeyWord.equals(str)) {
                                cancel.setText("搜索");
                            }
                            clearSearch.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(str)) {
                            return false;
                        }
                        // Text equal to lastKeyWord is dropped. This covers the keyword that
                        // search() writes back into the field, which must not reopen suggestions
                        // over the results.
                        if (lastKeyWord.equals(str)) {
                            return false;
                        }
                        // For new text: record it, show suggestions only, and pass an empty list
                        // to the result adapter.
                        lastKeyWord = str;
                        viewroot_searchHistoryHot.setVisibility(View.GONE);
                        viewroot_searchAutoComplete.setVisibility(View.VISIBLE);
                        viewroot_searchResult.setVisibility(View.GONE);
                        mSearchResultAdapter.setDatas(new ArrayList<SearchResultModel.DataMapBean.ResultBean>());
                        return true;
                    }
                })
                .switchMap(new Func1<CharSequence, Observable<AutoSearchModel>>() {
                    @Override
                    public Observable<AutoSearchModel> call(CharSequence searchkey) {

                        return ApiManager.retrofit.create(ApiSearch.class)
                                .getSearchAutoComplete(
                                        searchkey.toString(),
                                        TokenInfo.getToken()
                                ).subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<AutoSearchModel>() {
                    @Override
                    public void onResponse(AutoSearchModel autoSearchModel) {
                        // A null data list is treated as empty, which makes the adapter's item
                        // count 0, so no footer row appears either.
                        List<String> data = autoSearchModel.data;
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        // Replies are applied only while suggestions are still visible. If a
                        // search started in the meantime, the result panel is showing and the
                        // reply is dropped.
                        if (viewroot_searchAutoComplete.getVisibility() == View.VISIBLE) {
                            // lastKeyWord travels with the list so each row can highlight the
                            // typed text.
                            mSearchAutoAdapter.setmDatas(data, lastKeyWord);
                        }

                    }

                    @Override
                    public void onErrorResponse(Throwable throwable, CommonModel t) {
                        // A failed request empties the suggestion list instead of leaving stale
                        // suggestions from earlier text.
                        if (viewroot_searchAutoComplete.getVisibility() == View.VISIBLE) {
                            mSearchAutoAdapter.setmDatas(new ArrayList<String>(), lastKeyWord);
                        }
                    }
                });
    }

    /**
     * Starts a fresh search from page 1. Input is trimmed first: "  abc " becomes "abc". Null,
     * empty or whitespace-only input skips the request and just shows the result panel with the
     * empty view.
     */
    private void searchKey(String text, final int typeFlag) {
        if (!TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(text.trim())) {
                String searchKey = text.trim();
                lastKeyWord = searchKey;
                // A request dropped with unsubscribe does not terminate normally, so its
                // doAfterTerminate will not clear isSearchIng. The flag is therefore reset here
                // explicitly, or search() would return early.
                if (searchSubscription != null) {
                    searchSubscription.unsubscribe();
                }
                isSearchIng = false;
                currenPage = 1;
                // Empties the rows and hides the empty view, so nothing from the previous keyword
                // remains while the new page loads.
                mSearchResultAdapter.clearDatas();
                search(lastKeyWord, typeFlag);
                return;
            }
        }
        // Blank input: results are shown. Passing an empty list makes setDatas reveal the
        // no-result view.
        viewroot_searchResult.setVisibility(View.VISIBLE);
        viewroot_searchAutoComplete.setVisibility(View.GONE);
        viewroot_searchHistoryHot.setVisibility(View.GONE);
        mSearchResultAdapter.setDatas(new ArrayList<SearchResultModel.DataMapBean.ResultBean>());
    }

    /**
     * Loads one page for lastKeyWord and currenPage. The searchKey parameter supplies the history
     * entry and the text echoed into the field; both callers pass the same keyword held in
     * lastKeyWord. The flag only feeds the analytics event.
     */
    private void search(final String searchKey, final int flag) {
        if (isSearchIng) {
            return;
        }
        isSearchIng = true;
        // The cancel button stays hidden until the request ends, when doAfterTerminate shows it
        // again.
        cancel.setVisibility(View.INVISIBLE);
        KeybordUtil.closeKeybord(searchEdit, this);
        // Once a search runs, the button reads "取消", so the next tap closes the screen rather than
        // searching again.
        cancel.setText("取消");
        // Each search, including load-more pages, is handed to SearchHistoryInfo before the
        // request is made.
        SearchHistoryInfo.setSearchKey(searchKey);

        // Writes the keyword back into the field and moves the cursor to its end. The watcher sees
        // text equal to lastKeyWord and ignores it.
        searchEdit.setText(searchKey);
        searchEdit.setSelection(searchKey.length());
        viewroot_searchResult.setVisibility(View.VISIBLE);
        viewroot_searchAutoComplete.setVisibility(View.GONE);
        viewroot_searchHistoryHot.setVisibility(View.GONE);
        // List captured by both callbacks: onResponse fills it and doAfterTerminate delivers it.
        // On an error, a null dataMap or a null result, it stays empty.
        final List<SearchResultModel.DataMapBean.ResultBean> datas = new ArrayList<>();
        // The page number is sent as a string, for example "2" on the second page.
        searchSubscription = ApiManager.retrofit.create(ApiSearch.class)
                .getSearchResult(
                        lastKeyWord,
                        currenPage + "",
                        TokenInfo.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        isSearchIng = false;
                        cancel.setVisibility(View.VISIBLE);
                        if (currenPage == 1) {
                            mSearchResultAdapter.setDatas(datas);
                        } else {
                            mSearchResultAdapter.upDateDatas(datas);
                        }
                    }
                }).subscribe(new CommonSubsciber<SearchResultModel>() {

            @Override
            public void onResponse(final SearchResultModel t) {
                // Builds the analytics payload: the source page name, the keyword echoed by the
                // server, and two booleans derived from the flag. The hasResult field is added
                // below.
                JSONObject mJSONObject = new JSONObject();
                try {
                    mJSONObject.put("source", StatisticsInfo.getSourcePageName());
                    // keyWord comes from the response rather than the local keyword, and is null
                    // when dataMap is missing.
                    mJSONObject.put("keyWord", t.dataMap != null ? t.dataMap.keyWords : null);
                    if (flag == StatisticsInfo_SEARCH_HISTORY) {
                        mJSONObject.put("isHistory", true);
                        mJSONObject.put("isRecommendLabel", false);
                    } else if (flag == StatisticsInfo_SEARCH_RECOMMEND) {
                        mJSONObject.put("isHistory", false);
                        mJSONObject.put("isRecommendLabel", true);
                    } else {
                        mJSONObject.put("isHistory", false);
                        mJSONObject.put("isRecommendLabel", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // hasResult is true whenever a result list is present, even an empty one. It is
                // false when dataMap or result is null.
                if (t.dataMap != null) {
                    if (t.dataMap.result != null) {
                        // Copies into the captured list instead of replacing it, because
                        // doAfterTerminate holds a reference to this same list object.
                        datas.clear();
                        datas.addAll(t.dataMap.result);
                        try {
                            mJSONObject.put("hasResult", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            mJSONObject.put("hasResult", false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        mJSONObject.put("hasResult", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e(TAG, "sss mJSONObject=" + mJSONObject);
                // Sends the event under the name "search" once per successful page response.
                StatisticsUtil.onSensorEvent("search", mJSONObject);
            }

            @Override
            public void onErrorResponse(Throwable throwable, CommonModel t) {
            }
        });
    }

    @Override
    public String getPageName() {
        return "search_page";
    }

    /**
     * Single handler for the bound buttons, dispatched by view id.
     */
    @OnClick({R.id.cancel, R.id.clear, R.id.clear_search, 2131231399, R.id.btn_close_all_film})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close_all_film:
                //关闭分集
                Animation loadAnimationHide = AnimationUtils.loadAnimation(SearchActivity.this, R.anim.player_down_control_bar_out);
                loadAnimationHide.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        epCountParent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                epCountParent.startAnimation(loadAnimationHide);
                break;
            case R.id.cancel:
                // The current label picks the action: "取消" closes the screen, anything else
                // searches the field text as a normal search.
                if (cancel.getText().toString().equals("取消")) {
                    finish();
                } else {
                    searchKey(searchEdit.getText().toString(), 0);
                }
                break;
            case R.id.clear:
                cacelHistory();
                break;
            case R.id.clear_search:
                clearSearch();
                break;
        }
    }

    private void clearSearch() {
        // Resetting means starting a new instance and finishing this one, rather than undoing each
        // panel and field by hand.
        startActivity(SearchActivity.this);
        finish();
    }

    /**
     * Asks for confirmation before wiping history. The negative button only dismisses the dialog.
     */
    private void cacelHistory() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContent("确定清空搜索记录吗？");
        confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                // Clears stored history, hides the history section and restores the larger
                // hot-section top margin used when initHistory finds no history.
                SearchHistoryInfo.clearSearchHistory();
                histort.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams) hot.getLayoutParams()).topMargin = UiUtil.getDimenPixelSize(R.dimen.dp_16);
            }
        });
        confirmDialog.show();

    }

    /**
     * Shows stored history as tags. If there is none, the section is hidden and the hot section
     * gets the dp_16 margin. Otherwise the hot margin shrinks to dp_5 and the tag layout may be
     * collapsed to a fixed height with an expand/collapse toggle.
     */
    private void initHistory() {
        final List<String> searchKey = SearchHistoryInfo.getSearchKeys();
        if (ListUtil.isEmpty(searchKey)) {
            histort.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) hot.getLayoutParams()).topMargin = UiUtil.getDimenPixelSize(R.dimen.dp_16);
        } else {
            ((ViewGroup.MarginLayoutParams) hot.getLayoutParams()).topMargin = UiUtil.getDimenPixelSize(R.dimen.dp_5);
            histort.setVisibility(View.VISIBLE);
            // The params are kept in a final local because the toggle listener later changes the
            // height of this same object.
            final LinearLayout.LayoutParams historyFlowlayoutLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            historyFlowlayoutLayoutParams.leftMargin = UiUtil.getDimenPixelSize(R.dimen.dp_20);
            historyFlowlayoutLayoutParams.rightMargin = UiUtil.getDimenPixelSize(R.dimen.dp_20);
            historyFlowlayoutLayoutParams.topMargin = UiUtil.getDimenPixelSize(R.dimen.dp_18);
            historyFlowlayout.setLayoutParams(historyFlowlayoutLayoutParams);
            historyFlowlayout.setAdapter(new FlowtagAdapter(searchKey, StatisticsInfo_SEARCH_HISTORY));
            // post() defers the check until after layout, so getHeight() returns the measured
            // height of all the tags rather than 0.
            historyFlowlayout.post(new Runnable() {
                @Override
                public void run() {
                    final int height = historyFlowlayout.getHeight();
                    final int twoRowHeigh = UiUtil.getDimenPixelSize(R.dimen.dp_60);
                    // Tags taller than dp_60 (taken here as two rows) are capped at that height,
                    // and the toggle is shown. Shorter tags hide the toggle.
                    if (height > twoRowHeigh) {
                        openParent.setVisibility(View.VISIBLE);
                        historyFlowlayoutLayoutParams.height = twoRowHeigh;
                        openParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A height equal to dp_60 means collapsed, so the tap expands to
                                // the measured full height and shows the "收起" label and icon.
                                // Otherwise it collapses back to dp_60 with "展开".
                                if (historyFlowlayoutLayoutParams.height == UiUtil.getDimenPixelSize(R.dimen.dp_60)) {
                                    openImage.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.mipmap.close));
                                    openText.setText("收起");
                                    historyFlowlayoutLayoutParams.height = height;
                                } else {
                                    openImage.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.mipmap.open));
                                    openText.setText("展开");
                                    historyFlowlayoutLayoutParams.height = twoRowHeigh;
                                }
                            }
                        });
                    } else {
                        openParent.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Loads hot search terms once. An empty list or a failure leaves the hot layout without an
     * adapter, so no hot tags appear.
     */
    private void initHotSearch() {
        ApiManager.retrofit.create(ApiSearch.class)
                .getSearchHot(
                        TokenInfo.getToken()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<HotSearchModel>() {
                    @Override
                    public void onResponse(HotSearchModel hotSearchModel) {
                        List<String> data = hotSearchModel.data;
                        if (!ListUtil.isEmpty(data)) {
                            hotFlowlayout.setAdapter(new FlowtagAdapter(data, StatisticsInfo_SEARCH_RECOMMEND));
                        }
                    }

                    @Override
                    public void onErrorResponse(Throwable throwable, CommonModel t) {
                    }
                });
    }

    /**
     * Tag adapter shared by history and hot terms. typeFlag records which source a tap came from,
     * so the analytics event can mark it as history or recommendation.
     */
    public class FlowtagAdapter extends TagAdapter<String> {

        private int typeFlag;

        public FlowtagAdapter(List<String> mDatas, int typeFlag) {
            super(mDatas);
            this.typeFlag = typeFlag;
        }

        @Override
        public View getView(final FlowLayout parent, int position, final String tag) {
            View root = View.inflate(parent.getContext(), R.layout.cell_serach_tag, null);
            root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView mTextview = (TextView) root.findViewById(R.id.textview);
            mTextview.setText(tag);
            mTextview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchKey(tag, typeFlag);
                }
            });
            return root;
        }
    }

    /**
     * Suggestions plus one trailing footer row. The footer is added only when there is at least
     * one suggestion.
     */
    public class SearchAutoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<String> mDatas = new ArrayList<>();
        private String key = "";
        private int footType = 1;
        private int contentType = 2;

        /**
         * Replaces the list reference and the highlight key together, then redraws every row.
         */
        public void setmDatas(List<String> mDatas, String key) {
            this.mDatas = mDatas;
            this.key = key;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == contentType) {
                return new SearchAutoHolder(View.inflate(parent.getContext(), R.layout.cell_search_auto, null));
            } else {
                return new ListFootHolder(View.inflate(parent.getContext(), R.layout.cell_search_foot, null));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SearchAutoHolder) {
                ((SearchAutoHolder) holder).setData(mDatas.get(position), position);
            }
        }

        /**
         * The last position is the footer. With three suggestions the count is 4: positions 0 to 2
         * are content and position 3 is the footer.
         */
        @Override
        public int getItemViewType(int position) {
            if (position < getItemCount() - 1) {
                return contentType;
            } else {
                return footType;
            }
        }

        /**
         * An empty or null list gives 0 rows, so no lone footer is drawn.
         */
        @Override
        public int getItemCount() {
            if (ListUtil.isEmpty(mDatas)) {
                return 0;
            } else {
                return mDatas.size() + 1;
            }
        }

        public class SearchAutoHolder extends RecyclerView.ViewHolder {
            private final TextView textView;
            private View viewRoot;

            public SearchAutoHolder(View itemView) {
                super(itemView);
                viewRoot = itemView;
                viewRoot.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                textView = (TextView) viewRoot.findViewById(R.id.text);
            }

            /**
             * Colours the whole suggestion in the normal text colour, then recolours each match of
             * the key in the highlight colour. Tapping the row searches the suggestion as a normal
             * search.
             */
            public void setData(final String model, int indext) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(model);
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(SkinCompatResources.getInstance().getColor(R.color.pluginhome_search_auto_normal_text2_color));
                spannableStringBuilder.setSpan(foregroundColorSpan2, 0, model.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                if (!TextUtils.isEmpty(key)) {
                    if (model.contains(key)) {
                        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(SkinCompatResources.getInstance().getColor(R.color.pluginhome_search_auto_normal_text1_color));
                        int start = 0;
                        // highlight every occurrence of the key
                        while (model.indexOf(key, start) > -1) {
                            start = model.indexOf(key, start);
                            int end = start + key.length();
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(foregroundColorSpan1.getForegroundColor()), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            start = end;
                        }
                    }
                }
                textView.setText(spannableStringBuilder);
                viewRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchKey(model, StatisticsInfo_SEARCH_NORMAL);
                    }
                });
            }
        }
    }

    /**
     * Result list whose rows use layouts chosen by showType (1 movie, 2 series, 3 news). The final
     * row is either a spinner that loads the next page or a plain footer. The activity supplies
     * loadMore and the no-result view.
     */
    public abstract class SearchResultAdapter extends RecyclerView.Adapter {
        private List<SearchResultModel.DataMapBean.ResultBean> mDatas = new ArrayList<>();
        /**
         * View type ids. foot_type also covers unknown showType values, and load_more is used only
         * for the final row.
         */
        private int type1 = 1, type2 = 2, type3 = 3, foot_type = 4, load_more = 5;
        /**
         * Selects the final row: true shows the spinner, whose binding requests the next page, and
         * false shows the footer.
         */
        private boolean hasLoadMore = true;

        /**
         * Swaps in a new empty list and hides the no-result view. The row count drops to 0.
         */
        public void clearDatas() {
            getEmptyView().setVisibility(View.GONE);
            mDatas = new ArrayList<>();
            notifyDataSetChanged();
        }

        /**
         * An empty or null page only reveals the no-result view and leaves the current list as it
         * is. A non-empty page replaces the list and allows loading more.
         */
        public void setDatas(List<SearchResultModel.DataMapBean.ResultBean> result) {
            if (ListUtil.isEmpty(result)) {
                getEmptyView().setVisibility(View.VISIBLE);
            } else {
                getEmptyView().setVisibility(View.GONE);
                mDatas = result;
                hasLoadMore = true;
                notifyDataSetChanged();
            }
        }

        /**
         * Appends a later page. A page of 20 or more keeps the spinner row; fewer, for example 7,
         * ends paging with the footer.
         */
        public void upDateDatas(List<SearchResultModel.DataMapBean.ResultBean> result) {
            getEmptyView().setVisibility(View.GONE);
            if (result != null && result.size() >= 20) {
                hasLoadMore = true;
            } else {
                hasLoadMore = false;
            }
            mDatas.addAll(result);
            notifyDataSetChanged();
        }

        /**
         * Maps each view type to its layout. Both foot_type and any unmatched type other than
         * load_more fall back to the footer or spinner layouts.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == type1) {
                return new Type1Holder(View.inflate(parent.getContext(), R.layout.cell_search_result_movie, null));
            } else if (viewType == type2) {
                return new Type2Holder(View.inflate(parent.getContext(), R.layout.cell_search_result_tv, null));
            } else if (viewType == type3) {
                return new Type3Holder(View.inflate(parent.getContext(), R.layout.cell_search_result_news, null));
            } else if (viewType == foot_type) {
                return new ListFootHolder(View.inflate(parent.getContext(), R.layout.cell_search_foot, null));
            } else {
                return new LoadmoreHolder(View.inflate(parent.getContext(), R.layout.cell_search_result_loadmore, null));
            }
        }

        /**
         * Footer rows have no binding. Spinner rows bind by calling loadMore.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof Type1Holder) {
                ((Type1Holder) holder).setData(mDatas.get(position), position);
            } else if (holder instanceof Type2Holder) {
                ((Type2Holder) holder).setData(mDatas.get(position), position);
            } else if (holder instanceof Type3Holder) {
                ((Type3Holder) holder).setData(mDatas.get(position), position);
            } else if (holder instanceof LoadmoreHolder) {
                ((LoadmoreHolder) holder).setData();
            }
        }

        /**
         * Positions before the last take their type from the row's showType. The last position is
         * always the extra row, and hasLoadMore picks spinner or footer for it.
         */
        @Override
        public int getItemViewType(int position) {
            if (position < getItemCount() - 1) {
                SearchResultModel.DataMapBean.ResultBean model = mDatas.get(position);
                if (model.showType == 1) {
                    return type1;
                } else if (model.showType == 2) {
                    return type2;
                } else if (model.showType == 3) {
                    return type3;
                } else {
                    return foot_type;
                }
            } else {
                if (hasLoadMore) {
                    return load_more;
                } else {
                    return foot_type;
                }
            }
        }

        /**
         * One extra row after the results for the spinner or footer. An empty list gives 0 rows.
         */
        @Override
        public int getItemCount() {
            if (ListUtil.isEmpty(mDatas)) {
                return 0;
            } else {
                return mDatas.size() + 1;
            }
        }

        /**
         * Called whenever the spinner row binds, which happens when it scrolls into view.
         */
        public abstract void loadMore();

        public abstract View getEmptyView();

        /**
         * Movie row: poster, title, category/date line, tag line, play button and a download
         * button.
         */
        public class Type1Holder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final TextView title, title2, title3, title4;
            private final ImageView playView, cacheView;
            String trueImageUrl = "";

            public Type1Holder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageview);
                title = (TextView) itemView.findViewById(R.id.titile);
                title2 = (TextView) itemView.findViewById(R.id.titile2);
                title3 = (TextView) itemView.findViewById(R.id.titile3);
                title4 = (TextView) itemView.findViewById(R.id.titile4);
                playView = (ImageView) itemView.findViewById(R.id.play);
                cacheView = (ImageView) itemView.findViewById(R.id.cache);

                // The download button starts hidden. setData still wires its click handler.
                cacheView.setVisibility(View.GONE);

            }

            /**
             * The poster prefers big_image1 and falls back to imgpo when that is empty. The chosen
             * URL is also passed along as the jump model's image.
             */
            public void setData(final SearchResultModel.DataMapBean.ResultBean model, int pos) {
                trueImageUrl = model.big_image1;
                if (TextUtils.isEmpty(trueImageUrl)) {
                    trueImageUrl = model.imgpo;
                }
                ImageUtils.loadImage(imageView.getContext(), trueImageUrl, imageView, R.mipmap.default_cell_image);
                title.setText(model.title);
                // The subtitle joins "#" + cateName and "/" + pubdate when present: cateName "A"
                // and pubdate "B" give "#A/B", and both empty give "#". The tag line is "类型"
                // followed by the tags.
                String cate = "#";
                if (!TextUtils.isEmpty(model.cateName)) {
                    cate += model.cateName;
                }
                String date = "";
                if (!TextUtils.isEmpty(model.pubdate)) {
                    date += "/" + model.pubdate;
                }
                String tag = "类型";
                if (!TextUtils.isEmpty(model.tags)) {
                    tag += model.tags;
                }
                title2.setText(cate + date);
                title3.setText(tag);
                playView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // screen_direction "1" replaces the row's attr with "29". Any other value,
                        // or none, keeps model.attr. The id, title and poster go along to
                        // JumpUtil.
                        CommonJumpModel commonJumpModel = new CommonJumpModel();
                        String screen_direction = model.screen_direction;
                        if (!TextUtils.isEmpty(screen_direction)) {
                            if ("1".equals(screen_direction)) {
                                commonJumpModel.attr = "29";
                            } else {
                                commonJumpModel.attr = model.attr;
                            }
                        } else {
                            commonJumpModel.attr = model.attr;
                        }
                        commonJumpModel.pid = model.id;
                        commonJumpModel.name = model.title;
                        commonJumpModel.imgUrl = trueImageUrl;
                        JumpUtil.jumpByAttr(view.getContext(), commonJumpModel);
                    }
                });
                cacheView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The download flow fetches program detail first. drm "1" refuses with a
                        // toast, a fetch error does the same, and otherwise the download is
                        // started on a worker thread.
                        LoadingDialog.show(SearchActivity.this,true);
                        UrlPlay.getProgramDetail(model.id, "", new CommonSubsciber<VodDetailModel>() {
                            @Override
                            public void onResponse(VodDetailModel vodDetailModel) {
                                if ("1".equals(vodDetailModel.data.drm)) {//有版权限制不支持离线
                                    ToastUtil.showToast("暂时无法下载该内容");
                                    LoadingDialog.dismiss();
                                } else {
                                    //使用如下反射方式调用
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            try {
                                                Method declaredMethod = DownloadUtil.class.getDeclaredMethod("startSyncDownload", String.class);
                                                TreeMap<String, Object> map = new TreeMap<String, Object>();
                                                String screen_direction = model.screen_direction;
                                                if (!TextUtils.isEmpty(screen_direction)) {
                                                    if ("1".equals(screen_direction)) {
                                                        map.put("screen_direction", "1");
                                                    } else {
                                                        map.put("screen_direction", "0");
                                                    }
                                                } else {
                                                    map.put("screen_direction", "0");
                                                }
                                                map.put("vid", model.id);
                                                // attr is fixed at 1 for downloads, and
                                                // screen_direction is reduced to "1" or "0".
                                                map.put("attr", 1);
                                                map.put("title", model.title);
                                                map.put("cover", trueImageUrl);
                                                map.put("fdn", model.fdncode);
                                                map.put("showLoading", true);
                                                declaredMethod.invoke(DownloadUtil.class, ModelUtil.getjson(map));
                                                LoadingDialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }.start();
                                }
                            }

                            @Override
                            public void onErrorResponse(Throwable throwable, CommonModel model) {
                                ToastUtil.showToast("暂时无法下载该内容");
                                LoadingDialog.dismiss();
                            }
                        });
                    }
                });
            }

        }

        /**
         * Series row: the same fields as a movie row plus an episode grid, whose height depends on
         * the episode total.
         */
        public class Type2Holder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final TextView title, title2, title3, title4;
            private final ImageView playView, cacheView;
            private final GridView gridView;
            private final int gridHeight;
            String trueImageUrl;

            public Type2Holder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageview);
                title = (TextView) itemView.findViewById(R.id.titile);
                title2 = (TextView) itemView.findViewById(R.id.titile2);
                title3 = (TextView) itemView.findViewById(R.id.titile3);
                title4 = (TextView) itemView.findViewById(R.id.titile4);
                playView = (ImageView) itemView.findViewById(R.id.play);
                cacheView = (ImageView) itemView.findViewById(R.id.cache);
                gridView = (GridView) itemView.findViewById(R.id.gridview);
                // The grid's layout height is captured once, so each rebind of this recycled
                // holder can reset it before resizing.
                gridHeight = gridView.getLayoutParams().height;
                cacheView.setVisibility(View.GONE);
            }

            public void setData(final SearchResultModel.DataMapBean.ResultBean model, int pos) {
                trueImageUrl = model.big_image1;
                if (TextUtils.isEmpty(trueImageUrl)) {
                    trueImageUrl = model.imgpo;
                }
                ImageUtils.loadImage(imageView.getContext(), trueImageUrl, imageView, R.mipmap.default_cell_image);
                title.setText(model.title);
                String cate = "#";
                if (!TextUtils.isEmpty(model.cateName)) {
                    cate += model.cateName;
                }
                String date = "";
                if (!TextUtils.isEmpty(model.pubdate)) {
                    date += "/" + model.pubdate;
                }
                String tag = "类型";
                if (!TextUtils.isEmpty(model.tags)) {
                    tag += model.tags;
                }
                title2.setText(cate + date);
                title3.setText(tag);
                // One jump model per bind is shared by play, download and the episode grid.
                // Episode cells set its index before jumping.
                final CommonJumpModel commonJumpModel = new CommonJumpModel();
                String screen_direction = model.screen_direction;
                if (!TextUtils.isEmpty(screen_direction)) {
                    if ("1".equals(screen_direction)) {
                        commonJumpModel.attr = "29";
                    } else {
                        commonJumpModel.attr = model.attr;
                    }
                } else {
                    commonJumpModel.attr = model.attr;
                }
                commonJumpModel.pid = model.id;
                commonJumpModel.name = model.title;
                commonJumpModel.imgUrl = trueImageUrl;

                playView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JumpUtil.jumpByAttr(view.getContext(), commonJumpModel);
                    }
                });
                cacheView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        LoadingDialog.show(SearchActivity.this,true);
                        UrlPlay.getProgramDetail(model.id, "", new CommonSubsciber<VodDetailModel>() {
                            @Override
                            public void onResponse(VodDetailModel vodDetailModel) {
                                LoadingDialog.dismiss();
                                if ("1".equals(vodDetailModel.data.drm)) {//有版权限制不支持离线
                                    ToastUtil.showToast("暂时无法下载该内容");
                                    LoadingDialog.dismiss();
                                } else {
                                    // For content without DRM, the shared jump model is passed as
                                    // JSON to the episode download selection screen.
                                    Intent intent = new Intent(SearchActivity.this, DownloadSelectActivity.class);
                                    intent.putExtra("json", ModelUtil.getjson(commonJumpModel));
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onErrorResponse(Throwable throwable, CommonModel model) {
                                LoadingDialog.dismiss();
                                ToastUtil.showToast("暂时无法下载该内容");
                            }
                        });

                    }
                });

                String epTotal = model.epTotal;
                // The adapter and height are cleared first because this holder is recycled. A row
                // with no episodes must not keep the previous row's grid.
                gridView.setAdapter(null);
                gridView.getLayoutParams().height = gridHeight;
                // Missing or "0" episode totals leave the grid empty at its layout height. Any
                // other value goes through Integer.parseInt.
                if (!StringTool.isEmpty(epTotal)) {
                    if (!"0".equals(epTotal)) {
                        int parseInt = Integer.parseInt(epTotal);
                        gridView.setAdapter(new SearchTvGridViewAdapter(parseInt, commonJumpModel, false));
                        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
                        // The cell width is the screen width minus dp_75, divided by 6 columns.
                        // For example, 1080 px minus 225 gives 855, and 855 / 6 = 142. More than 6
                        // episodes needs two rows plus dp_9 of spacing. The collapsed grid holds
                        // at most 12 cells, so two rows always suffice.
                        int eachWith = (DensityUtil.getScreenWith() - UiUtil.getDimenPixelSize(R.dimen.dp_75)) / 6;
                        if (parseInt > 6) {
                            layoutParams.height = eachWith * 2 + UiUtil.getDimenPixelSize(R.dimen.dp_9);
                        } else {
                            layoutParams.height = eachWith;
                        }
                    }
                }
            }

            /**
             * Episode cells for one series. The collapsed form is used inside result rows and the
             * full form inside the bottom panel.
             */
            public class SearchTvGridViewAdapter extends BaseAdapter {
                public int epCount = 0;
                private CommonJumpModel commonJumpModel;
                private boolean isShowAll = false;//false 显示少量集数，true显示所有集数

                public SearchTvGridViewAdapter(int epCount, CommonJumpModel commonJumpModel, boolean showAll) {
                    this.epCount = epCount;
                    this.commonJumpModel = commonJumpModel;
                    this.isShowAll = showAll;
                }

                /**
                 * Collapsed mode caps the count at 12: 30 episodes give 12 cells and 8 give 8.
                 * Full mode returns every episode.
                 */
                @Override
                public int getCount() {
                    if (isShowAll) {
                        return epCount;
                    } else {
                        if (epCount < 12) {
                            return epCount;
                        } else {
                            return 12;
                        }
                    }
                }

                @Override
                public Object getItem(int i) {
                    return i;
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                /**
                 * Reuses recycled cells through the holder stored in the tag, rebinding it for the
                 * new position.
                 */
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = View.inflate(parent.getContext(), R.layout.cell_search_tv_ep, null);
                        convertView.setTag(new GridViewHolder(convertView));
                    }
                    {
                        GridViewHolder holder = (GridViewHolder) convertView.getTag();
                        holder.setData(position);
                    }
                    return convertView;
                }

                public class GridViewHolder {
                    private View viewRoot;
                    private ImageView imageEp;
                    private TextView tvEp;

                    /**
                     * The image and the label share one square size, which is the same per-column
                     * width that Type2Holder uses for the grid height.
                     */
                    public GridViewHolder(View convertView) {
                        viewRoot = convertView;
                        imageEp = (ImageView) convertView.findViewById(R.id.image_ep);
                        tvEp = (TextView) convertView.findViewById(R.id.tv_ep);
                        int eachWith = (DensityUtil.getScreenWith() - UiUtil.getDimenPixelSize(R.dimen.dp_75)) / 6;
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(eachWith, eachWith);
                        imageEp.setLayoutParams(layoutParams);
                        imageEp.setPadding(UiUtil.dp2px(15), UiUtil.dp2px(15), UiUtil.dp2px(15), UiUtil.dp2px(15));
                        tvEp.setLayoutParams(layoutParams);
                    }

                    /**
                     * Full mode labels cell pos as pos+1 and jumps with index pos. Collapsed mode
                     * labels and wires the cells as below.
                     */
                    public void setData(final int pos) {
                        if (SearchTvGridViewAdapter.this.isShowAll) {
                            imageEp.setVisibility(View.GONE);
                            tvEp.setVisibility(View.VISIBLE);
                            tvEp.setText((pos + 1) + "");
                            tvEp.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    commonJumpModel.index = pos;
                                    JumpUtil.jumpByAttr(view.getContext(), SearchTvGridViewAdapter.this.commonJumpModel);
                                }
                            });
                        } else {
                            // With more than 12 episodes, positions 0 to 5 show 1 to 6 and
                            // positions 6 to 11 show the last six. For 30 episodes, pos 6 gives
                            // p=7, then 12-7=5, then 30-5=25; pos 11 gives 30.
                            int p = pos + 1;
                            String ep = "";
                            // first six show the start, the rest show the last episodes
                            if (SearchTvGridViewAdapter.this.epCount <= 12) {
                                ep = p + "";
                            } else {
                                if (pos <= 5) {
                                    ep = p + "";
                                } else {
                                    p = getCount() - p;
                                    ep = (SearchTvGridViewAdapter.this.epCount - p) + "";
                                }
                            }
                            tvEp.setText(ep);

                            // With more than 12 episodes, position 5 shows the expand icon instead
                            // of its number, so the collapsed grid reads 1 to 5, the icon, then
                            // the last six.
                            if (SearchTvGridViewAdapter.this.epCount > 12) {
                                if (pos == 5) {
                                    imageEp.setVisibility(View.VISIBLE);
                                    tvEp.setVisibility(View.GONE);
                                } else {
                                    imageEp.setVisibility(View.GONE);
                                    tvEp.setVisibility(View.VISIBLE);
                                }
                            } else {
                                imageEp.setVisibility(View.GONE);
                                tvEp.setVisibility(View.VISIBLE);
                            }

                            // The episode index is read back from the cell's label minus one: "25"
                            // gives index 24. If the label does not parse, index 0 is used and the
                            // jump still happens.
                            tvEp.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Integer integer = 0;
                                    try {
                                        integer = Integer.valueOf(tvEp.getText().toString());
                                        integer = integer - 1;
                                    } catch (Exception e) {
                                    } finally {
                                        SearchTvGridViewAdapter.this.commonJumpModel.index = integer;
                                        JumpUtil.jumpByAttr(view.getContext(), SearchTvGridViewAdapter.this.commonJumpModel);
                                    }
                                }
                            });

                            imageEp.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The bottom grid always receives a full-mode adapter. If the
                                    // panel is already open, only its contents change; otherwise
                                    // it slides in.
                                    epCountGridView.setAdapter(new SearchTvGridViewAdapter(epCount, commonJumpModel, true));
                                    //分集加载动画
                                    if (epCountParent.getVisibility() == View.VISIBLE) {
                                        return;
                                    }
                                    Animation loadAnimationShow = AnimationUtils.loadAnimation(SearchActivity.this, R.anim.player_down_control_bar_in);
                                    epCountParent.setVisibility(View.VISIBLE);
                                    epCountParent.startAnimation(loadAnimationShow);
                                }
                            });

                        }
                    }
                }
            }
        }

        /**
         * News row: thumbnail, title and relative publish time, with spacers that merge
         * consecutive news rows into one block.
         */
        public class Type3Holder extends RecyclerView.ViewHolder {
            private final View itemView;
            private final ImageView imageView;
            private final View bootom_view, top_view;
            private final TextView title, title2;
            private final View bootomLine;
            String trueImageUrl;

            public Type3Holder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                imageView = (ImageView) itemView.findViewById(R.id.imageview);
                title = (TextView) itemView.findViewById(R.id.titile);
                title2 = (TextView) itemView.findViewById(R.id.titile2);
                bootomLine = itemView.findViewById(R.id.bootom_line1);
                bootomLine.setVisibility(View.INVISIBLE);

                bootom_view = itemView.findViewById(R.id.bootom_view);
                top_view = itemView.findViewById(R.id.top_view);
            }

            public void setData(final SearchResultModel.DataMapBean.ResultBean model, int pos) {
                // The top spacer shows only on the first row or after a non-news row. The bottom
                // spacer and line hide when the next row is news. For showTypes [1,3,3,2], row 1
                // shows top only and row 2 shows bottom only.
                if (pos == 0) {
                    top_view.setVisibility(View.VISIBLE);
                } else {
                    if (mDatas.get(pos - 1).showType == 3) {
                        top_view.setVisibility(View.GONE);
                    } else {
                        top_view.setVisibility(View.VISIBLE);
                    }
                }

                if (mDatas.size() - 1 > pos) {
                    if (mDatas.get(pos + 1).showType == 3) {
                        bootom_view.setVisibility(View.GONE);
                        bootomLine.setVisibility(View.INVISIBLE);
                    } else {
                        bootom_view.setVisibility(View.VISIBLE);
                        bootomLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    bootom_view.setVisibility(View.VISIBLE);
                    bootomLine.setVisibility(View.VISIBLE);
                }
                // The thumbnail prefers imgth and falls back to small_image2 when that is empty.
                trueImageUrl = model.imgth;
                if (TextUtils.isEmpty(trueImageUrl)) {
                    trueImageUrl = model.small_image2;
                }
                ImageUtils.loadImage(imageView.getContext(), trueImageUrl, imageView, R.mipmap.default_cell_image);
                title.setText(model.title);
                title2.setText("");
                if (!StringTool.isEmpty(model.cTime)) {
                    try {
                        // cTime is in seconds and is scaled to milliseconds for the relative-time
                        // text, so "60" becomes 60000 ms. A value that does not parse leaves
                        // title2 empty.
                        long cTime = Long.parseLong(model.cTime) * 1000;
                        // Produces relative text such as "5 minutes ago", measured from the
                        // current time.
                        CharSequence stringTimeTemp = DateUtils.getRelativeTimeSpanString(title2.getContext(), cTime);
                        title2.setText(stringTimeTemp);
                    } catch (Exception e) {
                    }
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Applies the same attr rule as the other rows: screen_direction "1" gives
                        // "29", otherwise model.attr.
                        CommonJumpModel commonJumpModel = new CommonJumpModel();
                        String screen_direction = model.screen_direction;
                        if (!TextUtils.isEmpty(screen_direction)) {
                            if ("1".equals(screen_direction)) {
                                commonJumpModel.attr = "29";
                            } else {
                                commonJumpModel.attr = model.attr;
                            }
                        } else {
                            commonJumpModel.attr = model.attr;
                        }

                        commonJumpModel.pid = model.id;
                        commonJumpModel.name = model.title;
                        commonJumpModel.imgUrl = trueImageUrl;
                        JumpUtil.jumpByAttr(view.getContext(), commonJumpModel);
                    }
                });
            }

        }

        /**
         * Fixed 60dp row showing the loading drawable through Glide, so the animation plays.
         */
        public class LoadmoreHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public LoadmoreHolder(final View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageview);
                itemView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UiUtil.dp2px(60)));
                Glide.with(imageView.getContext()).load(Integer.valueOf(R.drawable.bestv_loading)).into(imageView);

            }

            /**
             * Binding this row asks for the next page. The isSearchIng guard in the activity drops
             * repeat calls while a page is still loading.
             */
            public void setData() {
                loadMore();
            }
        }
    }
}
