/*
 * Builds the home tab page, a pull-to-refresh list whose content depends on the selected tag. A
 * refresh with no resolved tab id first loads and filters the tag list in getDataFromNet, resolves
 * currentTabId, then calls getHomeList; with a known id only getHomeList runs. getHomeList fetches
 * that tab's page, flattens it into adapter rows in handleData and hands them to
 * HomePageFragmentAdapter. The first tab's page is cached in InfoUtil and replayed by
 * initRecyclerView before any request, and changeViewByTabId and changeViewByTabName switch tabs
 * by setting state and starting a refresh.
 */
package com.lanvezo.app.pluginhome.operation.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.BaseFragment;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.model.ad.FeedAdBean;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.NetProperties;
import bestv.commonlibs.net.info.InfoUtil;
import bestv.commonlibs.net.info.StatisticsInfo;
import bestv.commonlibs.net.util.NetWorkUtil;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.ListUtil;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.UiUtil;

import butterknife.BindView;

import com.lanvezo.app.properties.PropertiesUtil;
import com.lanvezo.app.MainApplication;
import com.lanvezo.app.R;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.model.home.CategoryListModel;
import com.lanvezo.app.pluginhome.model.home.HomeListModel;
import com.lanvezo.app.pluginhome.model.home.HomeTagListModel;
import com.lanvezo.app.pluginhome.model.home.LocalHomeListModel;
import com.lanvezo.app.pluginhome.model.home.MatchEntranceModel;
import com.lanvezo.app.pluginhome.net.api.ApiHome;
import com.lanvezo.app.pluginhome.net.api.ApiLive;
import com.lanvezo.app.pluginhome.net.url.UrlHome;
import com.lanvezo.app.pluginhome.operation.guide.HomeGuideActivity;
import com.lanvezo.app.pluginhome.operation.huodong.HuodongHelper;
import com.lanvezo.app.pluginhome.view.TabTitleView;
import com.lanvezo.app.pluginhome.view.refresh.BestvGifHeader2;
import com.lanvezo.app.pluginhome.zxing.CodeSacnPermissionActivity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeTabFragment extends BaseFragment {
    @BindView(R.id.saoyisao)
    ImageView imageSaoyisao;
    @BindView(R.id.image_left)
    ImageView imageLeft;
    @BindView(R.id.image_right)
    ImageView imageRight;
    @BindView(R.id.image_right2)
    ImageView imageRight2;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.search_text)
    TextView searchText;
    @BindView(R.id.top_view)
    TabTitleView topBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.no_content_view)
    View noContentView;
    @BindView(R.id.search_parent)
    FrameLayout searchParent;

    /**
     * InfoUtil keys under which the first tab's page JSON and category JSON are cached. handleData
     * writes them and initRecyclerView reads them.
     */
    private final String homeListKey = "HomeList";
    private final String categoryListKey = "CategoryList";
    /**
     * Filtered tag list from the last successful getDataFromNet, including the appended link tab.
     * changeViewByTabId accepts only ids found here.
     */
    private List<HomeTagListModel.DataBean> mTagList = new ArrayList<>();
    private GridLayoutManager layoutManager;
    /**
     * Tab whose page getHomeList loads. Empty means unresolved, which makes the next refresh
     * reload the tag list first.
     */
    private String currentTabId = "";
    private HomePageFragmentAdapter mAdapter;
    /**
     * Id of the first tag without a url, set in getDataFromNet. It stays empty until the tag list
     * has loaded and is the fallback for unknown ids.
     */
    private String firistTabId = "";
    /**
     * Tag name waiting to be resolved to an id on the next tag-list load. It is cleared when a
     * switch falls back to the first tab.
     */
    public String mTagName = "";
    private HomeTagListModel.DataBean firistDataBean;
    /**
     * Statistics page name returned by getPageName. Tab switches rebuild it as tagname + "_page".
     */
    private String pageName = "Tab_home_page";
    public boolean isFiristTab = true;

    public HomeTabFragment() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    /**
     * Sets up the top bar, then the list (which also replays the cache), then the refresh header.
     * The guide opens only while InfoUtil's "needguide" is "1", which HomeGuideActivity changes to
     * "0" once the user completes it.
     */
    @Override
    protected void initWidget(View view) {
        initTopBar();
        initRecyclerView();
        initRefresh();

        if (InfoUtil.getString("needguide").equals("1")) {
            initClingView();
        }
        if (refreshLayout != null) {
            // The activity helper runs 3000 ms after setup. Posting it on the refresh layout puts
            // it on the main thread.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HuodongHelper.handleNewYearHuodong(getActivity());
                }
            }, 3000);
        }
    }

    private void initClingView() {
        HomeGuideActivity.start(getActivity());
    }

    /**
     * The gif header is fixed at 120 for both its height and its maximum pull height. Load-more is
     * off, so only a pull-down refresh starts loading.
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadmore(false);
        BestvGifHeader2 gifHeader2 = new BestvGifHeader2(getContext());
        refreshLayout.setHeaderView(gifHeader2);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setHeaderHeight(120);
        refreshLayout.setMaxHeadHeight(120);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // With a known tab id only the page is reloaded, otherwise the tag list is fetched first
                if (!TextUtils.isEmpty(currentTabId)) {
                    getHomeList();
                } else {
                    getDataFromNet(mTagName);
                }
            }
        });
    }

    private void initTopBar() {
        topBar.setBgAlpha(0);
        // Top padding equals the status bar height, so the bar's content sits below the status
        // bar.
        topBar.setPadding(0, UiUtil.getStatusBarHeight(getContext()), 0, 0);
        searchParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.jumpByAttr(getActivity(), 1008810);

                PageUtil.doPageAnimStartActivity(getActivity());
            }
        });
        imageSaoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CodeSacnPermissionActivity.showActivity(mContext);
                PageUtil.doPageAnimStartActivity(getActivity());
            }
        });

        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                JumpUtil.jumpByAttr(getActivity(), 1008815);
                PageUtil.doPageAnimStartActivity(getActivity());
            }
        });
        imageRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeTagsActivity.showActivity(getActivity());
                PageUtil.doPageAnimStartActivity(getActivity());
            }
        });

        // The left image returns to the first tab through changeViewByTabId, which also scrolls to
        // the top and refreshes.
        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFirstHome();
            }
        });
    }

    public void goToFirstHome() {
        changeViewByTabId(firistTabId);
    }

    /**
     * Uses a one-column grid and an empty adapter, then fills it from the cached first-tab page so
     * rows show before the first refresh ends. Any failure while reading or parsing the cache is
     * swallowed, and the list then stays empty.
     */
    private void initRecyclerView() {
        layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerview.setLayoutManager(layoutManager);
        mAdapter = new HomePageFragmentAdapter(new ArrayList<>(), this);
        recyclerview.setAdapter(mAdapter);
        try {
            HomeListModel homeListModel = ModelUtil.getModel(InfoUtil.getString(homeListKey), HomeListModel.class);
            String json2 = InfoUtil.getString(categoryListKey);
            CategoryListModel categoryListModel = ModelUtil.getModel(json2, CategoryListModel.class);
            LogUtil.e("jun","json2 = "+json2);
            // Here currentTabId and firistTabId are both still empty, so handleData treats this as
            // the first tab. It skips the match-entrance row and, if any rows were built, writes
            // the same cache back.
            LocalHomeListModel mModel = handleData(homeListModel, categoryListModel);
            if (!ListUtil.isEmpty(mModel.mDats)) {
                mAdapter.setmDatas(mModel.mDats);
            }
        } catch (Exception e) {
        }


    }


    /**
     * Starting a refresh fires onRefresh. With currentTabId still empty, this loads the tag list
     * first.
     */
    @Override
    protected void initData() {
        refreshLayout.startRefresh();
    }

    public String getCurrentTabId() {
        return currentTabId;
    }

    /**
     * Loads the tag list, resolves currentTabId from tagName and continues with getHomeList. On a
     * failure it only stops the refresh and shows the no-network state when the adapter holds no
     * rows, so cached or earlier rows stay visible.
     */
    private void getDataFromNet(final String tagName) {
        NetWorkUtil.checkNet(getContext());
        ApiManager.retrofit.create(ApiHome.class)
                .getHomeTagList(TokenInfo.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<HomeTagListModel>() {
                    @Override
                    public void onResponse(HomeTagListModel mModel) {
                        if (mModel.code != 0) {
                            refreshLayout.finishRefreshing();
                            if (ListUtil.isEmpty(mAdapter.getmDatas())) {
                                mAdapter.setNoNet();
                            }
                        } else {
                            final List<HomeTagListModel.DataBean> data = mModel.data;
                            if (data == null || data.size() == 0) {
                                refreshLayout.finishRefreshing();
                                return;
                            }

                            for (HomeTagListModel.DataBean dataBean : data) {
                                // With these two fixed literals the check is false, so the tag
                                // dropped here is the one with id "46".
                                String atiaoId = "release".equals("debug") ? "26" : "46";
                                if (dataBean.tagid.equals(atiaoId)) {
                                    // Only the first matching tag is removed. The loop breaks at
                                    // once, so the for-each iterator never advances over the
                                    // modified list.
                                    data.remove(dataBean);
                                    break;
                                }
                            }

                            // Tags with an empty id or "-1" are collected here and removed after
                            // the loop, because removing inside a for-each would break its
                            // iterator. Afterwards only the appended link tab carries "-1".
                            List<HomeTagListModel.DataBean> removeList = new ArrayList<>();
                            for (HomeTagListModel.DataBean dataBean : data) {
                                if (TextUtils.isEmpty(dataBean.tagid) || "-1".equals(dataBean.tagid)) {
                                    removeList.add(dataBean);
                                }
                            }
                            data.removeAll(removeList);

                            // Fixed link tab appended at the end of the list
                            HomeTagListModel.DataBean dataBean = new HomeTagListModel.DataBean();
                            dataBean.tagid = "-1";
                            dataBean.img = PropertiesUtil.getWebUrl("http://img.example/app/20181128/0812efb79ad1d.jpg");
                            dataBean.logo = dataBean.img;
                            dataBean.tagname = "供销e家";
                            dataBean.url = "http://link.example/Fo4luC";
                            data.add(dataBean);


                            for (HomeTagListModel.DataBean bean : data) {
                                // Each tag gets a local image resource looked up by its name.
                                bean.imgId = HomeTagsImageMatcher.getHomeTagImgResId(bean.tagname);
                            }
                            mTagList = data;
                            if (ListUtil.isEmpty(data)) {
                                mAdapter.setNoNet();
                                refreshLayout.finishRefreshing();
                                return;
                            }
                            // The first tag without a url becomes the home tab; the appended link
                            // tab has a url, so it is never chosen. If no tag qualifies,
                            // firistTabId and firistDataBean keep their earlier values, and
                            // getHomeList does nothing while firistDataBean is null.
                            for (int i = 0; i < data.size(); i++) {
                                HomeTagListModel.DataBean bean = data.get(i);
                                if (TextUtils.isEmpty(bean.url)) {
                                    firistTabId = bean.tagid;
                                    firistDataBean = bean;
                                    break;
                                }
                            }
                            // This method is called only from onRefresh when currentTabId is
                            // empty, so currentTabId is set only by an exact name match. For
                            // example, tagName "X" with no tag named "X" falls back to the first
                            // tab.
                            if (!TextUtils.isEmpty(tagName)) {
                                for (HomeTagListModel.DataBean tagBean : mTagList) {
                                    if (tagBean.tagname.equals(tagName)) {
                                        currentTabId = tagBean.tagid;
                                        break;
                                    }
                                }
                                if (TextUtils.isEmpty(currentTabId)) {
                                    currentTabId = firistTabId;
                                }
                            } else {
                                currentTabId = firistTabId;
                            }
                            getHomeList();
                        }
                    }

                    @Override
                    public void onErrorResponse(Throwable t, CommonModel common) {
                        refreshLayout.finishRefreshing();
                        if (ListUtil.isEmpty(mAdapter.getmDatas())) {
                            mAdapter.setNoNet();
                        }
                    }
                });
    }

    /**
     * Loads the page for currentTabId and replaces the adapter rows. It needs the tag list first:
     * it returns early while firistDataBean is null, and it builds the category row from mTagList.
     */
    private void getHomeList() {
        NetWorkUtil.checkNet(getContext());

        if (firistDataBean == null) {
            return;
        }

        Observable<LocalHomeListModel> observable = getHomeListFromNet()
                .map(new Func1<HomeListModel, LocalHomeListModel>() {
                    @Override
                    public LocalHomeListModel call(HomeListModel homeListModel) {
                        // The first tab also shows the other tabs as categories
                        if (firistDataBean.tagid.equals(currentTabId)) {
                            // Every other tag, including the appended link tab, is converted with
                            // changeModel. Other tabs pass no category model and so get no
                            // category row.
                            CategoryListModel categoryModel = new CategoryListModel();
                            List<CategoryListModel.DataBean> categoryDataBeenList = new ArrayList<>();
                            for (HomeTagListModel.DataBean bean : mTagList) {
                                if (firistDataBean.tagid.equals(bean.tagid)) {
                                    continue;
                                }
                                categoryDataBeenList.add(bean.changeModel());
                            }
                            categoryModel.data = categoryDataBeenList;
                            return handleData(homeListModel, categoryModel);

                        } else {
                            return handleData(homeListModel, null);
                        }
                    }
                });

        if (observable == null)
            return;
        // The map step sits before observeOn(mainThread), so handleData and its cache writes are
        // not moved to the main thread; only the result is delivered there.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefreshing();
                        }
                    }
                })
                .subscribe(new CommonSubsciber<LocalHomeListModel>() {
                    @Override
                    public void onResponse(LocalHomeListModel mModel) {

                        // handleData returns code 404 when the response has no data object. That
                        // case lands here and keeps the existing rows, while a valid but empty
                        // page shows noContentView instead.
                        if (mModel.code != 0) {
                            refreshLayout.finishRefreshing();
                            if (ListUtil.isEmpty(mAdapter.getmDatas())) {
                                mAdapter.setNoNet();
                            }
                        } else {
                            if (ListUtil.isEmpty(mModel.mDats)) {
                                noContentView.setVisibility(View.VISIBLE);
                            } else {
                                noContentView.setVisibility(View.GONE);
                                mAdapter.setmDatas(mModel.mDats);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(Throwable t, CommonModel common) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefreshing();
                            if (ListUtil.isEmpty(mAdapter.getmDatas())) {
                                mAdapter.setNoNet();
                            }
                        }
                    }


                });
    }


    private Observable<HomeListModel> getHomeListFromNet() {
        // The URL is built from currentTabId at call time, so the id must be resolved before this
        // runs.
        String urlHomeList = UrlHome.getHomeUrl(currentTabId, getContext());
        return ApiManager.retrofit.create(ApiHome.class).getHomeList(urlHomeList);

    }

    private Observable<CategoryListModel> getCategoryFromNet() {
        return ApiManager.retrofit.create(ApiLive.class)
                .getCategory("0", TokenInfo.getToken());
    }

    /**
     * Flattens one page into adapter rows in this order: banner list, category list, combined news
     * list, match-entrance row, then for each block either its feed ad or the block followed by
     * each BlockData with content. A null model or a missing data object yields an empty model
     * with code 404 and no rows.
     */
    private LocalHomeListModel handleData(HomeListModel homeListModel, CategoryListModel mCategoryModel) {
        HomeListModel.Data data = homeListModel == null ? null : homeListModel.data;
        if (homeListModel == null || data == null) {
            LocalHomeListModel localModel = new LocalHomeListModel();
            localModel.code = 404;
            return localModel;
        }
        ArrayList mDats = new ArrayList<>();
        List<HomeListModel.BannerBean> banner = data.banner;
        if (!ListUtil.isEmpty(banner)) {
            mDats.add(banner);
        }

        if (mCategoryModel != null && mCategoryModel.data != null) {
            ArrayList<CategoryListModel.DataBean> category = new ArrayList<>();
            category.addAll(mCategoryModel.data);
            // Pad to an even count with a placeholder item
            if (category.size() % 2 == 1) {
                // For example, 5 categories become 6; the sixth is a placeholder flagged isEmptry,
                // with a local default image and a fixed message.
                CategoryListModel.DataBean dataBean = new CategoryListModel.DataBean();
                dataBean.isEmptry = true;
                dataBean.localImgid = R.drawable.defult_image_land;
                dataBean.emptyMsg = "敬请期待";
                category.add(dataBean);
            }
            mDats.add(category);
        }
        // News arrives as a list of lists. Non-empty inner lists are concatenated into one row,
        // which is added only if it ends up non-empty.
        List<List<HomeListModel.NewsBean>> news = data.news;
        if (!ListUtil.isEmpty(news)) {
            ArrayList<HomeListModel.NewsBean> newsList = new ArrayList<>();
            for (List<HomeListModel.NewsBean> newsBeen : news) {
                if (!ListUtil.isEmpty(newsBeen)) {
                    for (HomeListModel.NewsBean bean : newsBeen) {
                        newsList.add(bean);
                    }
                }
            }
            if (!ListUtil.isEmpty(newsList)) {
                mDats.add(newsList);
            }
        }


        // One of two tab ids is chosen by the prefix of NetProperties.BASE_URL. The match-entrance
        // row is added only when currentTabId equals that id.
        String matchId = NetProperties.BASE_URL.startsWith("http://test-server.example") ? "15" : "20";
        if (currentTabId.equals(matchId)) {
            mDats.add(new MatchEntranceModel());
        }

        List<HomeListModel.BlockBean> block = data.block;
        if (!ListUtil.isEmpty(block)) {
            // Number the contents of each block, starting at 0 per block
            for (HomeListModel.BlockBean bean : block) {
                // index restarts for each block, so a block whose two BlockData hold 3 and 2 items
                // numbers them 0 to 4. BlockData with null content are skipped without using up
                // numbers.
                int index = 0;
                List<HomeListModel.BlockBean.BlockData> blockDatas = bean.data;
                if (blockDatas == null) {
                    continue;
                }
                for (HomeListModel.BlockBean.BlockData blockData : blockDatas) {
                    List<HomeListModel.BlockBean.BlockData.BlockDataContent> content = blockData.content;
                    if (content == null) {
                        continue;
                    }
                    for (HomeListModel.BlockBean.BlockData.BlockDataContent dataContent : content) {
                        dataContent.sensorIndex = index;
                        index++;
                    }
                }
            }

            for (HomeListModel.BlockBean bean : block) {
                // A block with feeds and attr "27" contributes only its feed, and only when its
                // first ad pod has lyt 1; otherwise nothing is added for that block. attr is read
                // only when feeds is non-null.
                if (bean.feeds != null&&bean.attr.equals("27")) {
                    FeedAdBean feeds = bean.feeds;
                    if (!ListUtil.isEmpty(feeds.adpod)) {
                            if (feeds.adpod.get(0).lyt == 1) {
                                mDats.add(bean.feeds);
                            }
                    }
                    continue;
                }
                mDats.add(bean);
                List<HomeListModel.BlockBean.BlockData> blockDatas = bean.data;
                if (!ListUtil.isEmpty(blockDatas)) {
                    for (HomeListModel.BlockBean.BlockData blockData : blockDatas) {
                        List<HomeListModel.BlockBean.BlockData.BlockDataContent> content = blockData.content;
                        if (content == null) {
                            continue;
                        }
                        for (HomeListModel.BlockBean.BlockData.BlockDataContent dataContent : content) {
                            // Each content item copies its BlockData's rows value before the
                            // BlockData itself is added as a row.
                            dataContent.rows = blockData.rows;
                        }
                        if (!ListUtil.isEmpty(content)) {
                            mDats.add(blockData);
                        }
                    }
                }
            }
        }

        // Cache the first tab's data for the next start
        if (currentTabId.equals(firistTabId) && mDats.size() > 0) {
            // The cache is written only for the first tab and only when some row was built, so an
            // empty response leaves the stored cache unchanged. For the first tab, the category
            // JSON is the model getHomeList built from mTagList.
            InfoUtil.putString(homeListKey, ModelUtil.getjson(homeListModel));
            InfoUtil.putString(categoryListKey, ModelUtil.getjson(mCategoryModel));
        }
        LocalHomeListModel localModel = new LocalHomeListModel();
        localModel.code = homeListModel.code;
        localModel.mDats = mDats;
        return localModel;
    }

    /**
     * Switches the page to the tab with the given id, falling back to the first tab.
     *
     * @param id
     */
    public void changeViewByTabId(String id) {
        if (recyclerview != null) {
            recyclerview.scrollToPosition(0);
        }
        // The page name changes only for an id present in mTagList. An unknown id keeps the
        // previous name while the tab falls back to the first one.
        if (mTagList.size() > 0) {
            for (HomeTagListModel.DataBean bean : mTagList) {
                if (bean.tagid.equals(id)) {
                    pageName = bean.tagname + "_page";
                    StatisticsInfo.setPageName(pageName);
                    break;
                }
            }
        }

        if (!StringTool.isEmpty(id)) {
            boolean isFind = false;
            for (HomeTagListModel.DataBean dataBean : mTagList) {
                if (dataBean.tagid.equals(id)) {
                    isFind = true;
                    break;
                }
            }
            // An id that is not in mTagList, including any id given before the tag list has
            // loaded, switches to the first tab and drops any pending tag name.
            if (isFind) {
                currentTabId = id;
            } else {
                currentTabId = firistTabId;
                mTagName = "";
            }

        } else {
            currentTabId = firistTabId;
            isFiristTab = true;
            mTagName = "";

        }

        if (currentTabId.equals(firistTabId)) {
            isFiristTab = true;
        } else {
            isFiristTab = false;
        }


        // The refresh calls getHomeList when currentTabId is set. If the tag list has not loaded,
        // currentTabId is empty and the refresh loads the tags first.
        refreshLayout.startRefresh();
    }

    /**
     * Switching by name clears currentTabId so the refresh goes through getDataFromNet. That
     * reloads the tag list and resolves the name, falling back to the first tab when no tag has
     * that name.
     */
    public void changeViewByTabName(String name) {
        mTagName = name;
        currentTabId = "";  // resolved from the tag name on refresh
        pageName = name + "_page";
        StatisticsInfo.setPageName(pageName);
        if (recyclerview != null) {
            recyclerview.scrollToPosition(0);
        }
        refreshLayout.startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter's resume and pause follow the fragment's own. The null check covers calls
        // made before initRecyclerView created the adapter.
        if (mAdapter != null) {
            mAdapter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.onPause();
        }
    }

    @Override
    public void onFragemtRefrsh() {
        if (recyclerview != null) {
            recyclerview.scrollToPosition(0);
        }
        refreshLayout.startRefresh();
        pageName = "Tab_home_page";
        StatisticsInfo.setPageName(pageName);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // MainApplication holds this fragment only while it is attached; onDetach clears the
        // reference.
        MainApplication.mainApplication.setHomeTabFragment(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MainApplication.mainApplication.setHomeTabFragment(null);
    }

    @Override
    public String getPageName() {
        return pageName;
    }
}
