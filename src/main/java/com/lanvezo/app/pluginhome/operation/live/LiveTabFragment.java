/*
 * Builds the live tab screen: a search bar, top buttons, and a ViewPager of child fragments driven
 * by a custom tab strip, one page per tag fetched from the network. getDataFromNet loads the tag
 * list, caches a successful response as JSON and falls back to that cache on error. handleData
 * then drops tags that have a data_source, picks a fragment type per tag and wires the pager and
 * tab strip together. The selected page index lives in the static currEentPostion, which page
 * changes, visibility, refresh, state restore and the changeView methods read or write. needReresh
 * decides whether becoming visible triggers another fetch.
 */
package com.lanvezo.app.pluginhome.operation.live;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bestv.commonlibs.BaseFragment;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.util.NetWorkUtil;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.ListUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.UiUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.cache.info.InfoUtils;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.model.live.LiveTagModel;
import com.lanvezo.app.pluginhome.net.api.ApiLive;
import com.lanvezo.app.pluginhome.operation.BaseTabFragment;
import com.lanvezo.app.pluginhome.operation.home.HomeTagsActivity;
import com.lanvezo.app.pluginhome.operation.match.MatchListFragment;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 介绍：直播tab界面；
 */
public class LiveTabFragment extends BaseTabFragment {
    /**
     * Key under which the last successful tag-list JSON is stored and later read back on a network
     * error.
     */
    public String cacheKey = "LiveTabFragment";
    /**
     * True until a network response arrives, and set back to true on error, so the next onVisible
     * fetches again.
     */
    private boolean needReresh = true;
    private List<Fragment> fragmentList;
    private ViewPager mViewPager;
    private LiveTabLayout mTabLayout;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.search_text)
    TextView searchText;
    @BindView(R.id.search_parent)
    FrameLayout searchParent;
    @BindView(R.id.top_view)
    LinearLayout topView;
    @BindView(R.id.image_right)
    ImageView imageTopRight;
    @BindView(R.id.image_right2)
    ImageView imageRight2;
    @BindView(R.id.saoyisao)
    ImageView imageSaoyisao;
    private LiveAdapter mLiveAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not retained, so a configuration change recreates the fragment and rebuilds the tab list.
        setRetainInstance(false);
    }

    @Override
    protected void initWidget(View root) {

        mTabLayout = (LiveTabLayout) root.findViewById(R.id.live_tablayout);
        mViewPager = (ViewPager) root.findViewById(R.id.live_viewpager);

        // Top padding equal to the status bar height keeps the bar below the status bar.
        topView.setPadding(0, UiUtil.getStatusBarHeight(getContext()), 0, 0);
        searchParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.jumpByAttr(getActivity(), 1008810);
                PageUtil.doPageAnimStartActivity(getActivity());
            }
        });
        searchText.setText(R.string.search_live);

        imageTopRight.setOnClickListener(new View.OnClickListener() {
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
    }

    /**
     * 获取json数据
     */
    public void getDataFromNet() {
        NetWorkUtil.checkNet(getContext());
        ApiManager.retrofit.create(ApiLive.class).getTvTagList(TokenInfo.getToken()).subscribeOn
                (rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubsciber<LiveTagModel>(true,"LIVE_TAG_LIST", LiveTagModel.class) {
            @Override
            public void onResponse(LiveTagModel mode) {
                // Any response counts as loaded and is shown, but only a response with code 0 is
                // written to the cache.
                needReresh = false;
                handleData(mode.data);
                if(mode.code == 0) {
                    InfoUtils.putString(cacheKey, ModelUtil.getjson(mode));
                }
            }

            @Override
            public void onErrorResponse(Throwable e, CommonModel mode) {
                // The cached JSON, if present, is parsed and shown instead; a parse failure is
                // ignored and leaves the pager as it was.
                needReresh = true;
                try {
                    String s = InfoUtils.getString(cacheKey);
                    if(!TextUtils.isEmpty(s)) {
                        LiveTagModel newRecommendModel = ModelUtil.getModel(s, LiveTagModel.class);
                        handleData(newRecommendModel.data);
                    }
                } catch (Exception e1) {
                }
            }
        });

    }

    /**
     * 结构化数据
     * @param data
     */
    private void handleData(List<LiveTagModel.DataBean> data) {
        // A null or empty list leaves the current pages untouched.
        if(data ==null||data.size()==0){
            return;
        }

        // A list whose size equals the current page count is treated as unchanged; the size is
        // taken before tags with a data_source are removed.
        if(fragmentList!=null && fragmentList.size() == data.size()){
            return;
        }

        List<String> titlelist = new ArrayList<>();
        fragmentList = new ArrayList<>();

        // Tags are collected first and removed afterwards, because removing during the for-each
        // would throw ConcurrentModificationException; the caller's list is changed in place.
        List<LiveTagModel.DataBean> dataBeanToRemove = new ArrayList<>();
        for(LiveTagModel.DataBean model : data) {
            if(!TextUtils.isEmpty(model.data_source)) {
                dataBeanToRemove.add(model);
            }
        }

        data.removeAll(dataBeanToRemove);

        for (LiveTagModel.DataBean model : data) {
            titlelist.add(model.name);
            Fragment fragment = null;

            if("premier_league".equals(model.data_source)) {
                fragment = MatchListFragment.newInstance();
            } else if(model.name.equals("广播")) {
                fragment = GuangboPageFragment.newInstance(model.name, model.id);
            } else {
                fragment = TvPageFragment.newInstance(model.name, model.id);;
            }

            fragmentList.add(fragment);
        }
        mTabLayout.setData(titlelist);
        mLiveAdapter = new LiveAdapter(getChildFragmentManager(), fragmentList);
        // Keeps up to four pages on each side of the current one alive instead of destroying them.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mLiveAdapter);
        mTabLayout.setTabInterface(new LiveTabLayout.TabInterface() {
            @Override
            public void setCurrentItem(int poisition) {
                mViewPager.setCurrentItem(poisition);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored statically, so the last page chosen survives a recreated fragment within
                // the same process.
                currEentPostion = position;
                mTabLayout.onPageSlelct(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }
        });
        // The initial value -1 means no page was chosen yet, so the first tab is shown.
        if (currEentPostion <= 0) {
            mViewPager.setCurrentItem(0);
            mTabLayout.onPageSlelct(0);
        } else {
            mViewPager.setCurrentItem(currEentPostion);
            mTabLayout.onPageSlelct(currEentPostion);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_tab;
    }

    @Override
    public String getPageName() {
        return "live_page";
    }

    @Override
    public void onFragemtRefrsh() {
        if (mViewPager == null) return;
        try {
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem < 0) currentItem = 0;
            if (mLiveAdapter == null || mLiveAdapter.getCount() == 0) {
                getDataFromNet();
                return;
            }
            List<Fragment> fragmentList = mLiveAdapter.getFragmentList();
            if (ListUtil.isEmpty(fragmentList)) return;
            Fragment fragment = fragmentList.get(currentItem);
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                baseFragment.onFragemtRefrsh();
            }
        } catch (Exception e) {
            currEentPostion = 0;
            getDataFromNet();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if(needReresh){
            getDataFromNet();
        } else {
            // Once data is loaded, reselects the remembered page; position 0 needs no call because
            // it is the pager's default.
            if (currEentPostion > 0&&mViewPager!=null) {
                mViewPager.setCurrentItem(currEentPostion);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onViewStateRestored reads back.
        outState.putInt("postion00", currEentPostion);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if(savedInstanceState == null) {
            return;
        }

        if(mViewPager!=null){
            int postion = savedInstanceState.getInt("postion00");
            // getInt returns 0 when the key is absent, so a bundle without it selects the first
            // page.
            if(postion>=0) {
                mViewPager.setCurrentItem(postion);
            }
        }

    }

    /**
     * Holds every page fragment in a fixed list; getFragmentList lets onFragemtRefrsh reach the
     * visible one.
     */
    public class LiveAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;


        public LiveAdapter(FragmentManager fm, @NonNull List<Fragment> list) {
            super(fm);
            fragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public List<Fragment> getFragmentList() {
            return fragmentList;
        }
    }

    /**
     * Static, so it is shared by all instances of this fragment; -1 means no page chosen yet.
     */
    private static int currEentPostion = -1;

    /**
     * Selects the tab whose title matches the text exactly; a text with no match selects page 0.
     */
    public void changeViewByTabName(String text) {
        if (mTabLayout == null) return;
        List<String> mDatas = mTabLayout.mDatas;
        if (ListUtil.isEmpty(mDatas)||TextUtils.isEmpty(text)) return;
        int index = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            String data = mDatas.get(i);
            if (data.equals(text)) {
                index = i;
                break;
            }
        }
        mViewPager.setCurrentItem(index);
    }

    public void changeViewByPostion(int closePostion) {
        // The position is stored even when tabs are not built yet, so a later handleData applies
        // it.
        currEentPostion = closePostion;
        if (mTabLayout == null) return;
        List<String> mDatas = mTabLayout.mDatas;
        if(ListUtil.isEmpty(mDatas)) return;
        // Clamps to the last tab: with 3 tabs, a position of 7 becomes index 2.
        int index = mDatas.size() <= closePostion ? mDatas.size() - 1 : closePostion;
        mViewPager.setCurrentItem(index);
    }

}
