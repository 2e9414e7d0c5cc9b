/*
 * Shows a discovery tab: a full-width 16:9 image carousel filled from a home-list network request,
 * a top bar with search, scan and tag shortcuts, and six tiles that open tagged lists. initWidget
 * sizes the banner and installs an image loader that draws each BannerBean in one of three ways: a
 * feed ad (attr "27" with feeds), an ad_mplus ad, or a plain content item. Each of the three wires
 * its own click jump and sends report URLs through ThrdAdReply. initData must run after the views
 * are bound. It sets up the top bar and pull-to-refresh, starts a refresh and shows one empty
 * BannerBean until getDataFromNet replaces the list. Both pull-down and onFragemtRefrsh lead to
 * getDataFromNet, whose success and error callbacks each end the refresh animation.
 */
package com.lanvezo.app.pluginhome.operation.discover;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bestv.commonlibs.BaseFragment;
import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.model.ad.AdMplusBean;
import bestv.commonlibs.model.ad.FeedAdBean;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.util.ImageUtils;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.AdTool;
import bestv.commonlibs.util.AndroidTool;
import bestv.commonlibs.util.DensityUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.TextViewUtils;
import bestv.commonlibs.util.ThrdAdReply;
import bestv.commonlibs.util.ToastUtil;
import bestv.commonlibs.util.UiUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.model.home.HomeListModel;
import com.lanvezo.app.pluginhome.net.api.ApiHome;
import com.lanvezo.app.pluginhome.net.url.UrlHome;
import com.lanvezo.app.pluginhome.operation.home.HomeTagsActivity;
import com.lanvezo.app.pluginhome.util.ImageUtil;
import com.lanvezo.app.pluginhome.view.TabTitleView;
import com.lanvezo.app.pluginhome.view.refresh.BestvGifHeader2;
import com.lanvezo.app.pluginhome.zxing.CodeSacnPermissionActivity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class DiscoverTabFragment extends BaseFragment {
    private static final String TAG = "DiscoverTabFragment";

    @BindView(R.id.image_left)
    ImageView imageLeft;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.search_text)
    TextView searchText;
    @BindView(R.id.search_parent)
    FrameLayout searchParent;
    @BindView(R.id.image_right)
    ImageView imageRight;
    @BindView(R.id.top_view)
    TabTitleView topBar;
    @BindView(R.id.image_right2)
    ImageView imageRight2;
    @BindView(R.id.saoyisao)
    ImageView imageSaoyisao;
    @BindView(R.id.convenientBanner)
    Banner mBanner;
    @BindView(R.id.new_01)
    LinearLayout new01;
    @BindView(R.id.new_02)
    LinearLayout new02;
    @BindView(R.id.new_03)
    LinearLayout new03;
    @BindView(R.id.new_04)
    LinearLayout new04;
    @BindView(R.id.new_05)
    LinearLayout new05;
    @BindView(R.id.new_06)
    LinearLayout new06;
    @BindView(R.id.dis_bg)
    ImageView disBg;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover_tab;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Loads the local background drawable through the image helper rather than setting it
        // directly on the view.
        ImageUtil.loadImage(mContext, R.drawable.dis_bg, disBg);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int width = DensityUtil.getScreenWith();
        // Height follows the screen width at 16:9; for example a width of 1080 gives 1080 * 9.0 /
        // 16 = 607.5, and the int cast truncates it to 607.
        layoutParams.height = (int) (width * 9.0 / 16);//设置轮播高度为屏幕比例的高度
        mBanner.setLayoutParams(layoutParams);
        mBanner.setIndicatorGravity(7);
        // Banner calls createImageView to build each page and then displayImage with that page's
        // item from the list passed to setImages.
        mBanner.setImageLoader(new ImageLoaderInterface() {
            @Override
            public View createImageView(Context context) {
                return View.inflate(context, R.layout.cell_homepagefragment_banner_item, null);
            }

            @Override
            public void displayImage(Context context, Object url, View view) {
                // Every list given to setImages in this class holds BannerBean items, so this cast
                // depends on callers never passing anything else.
                final HomeListModel.BannerBean bannerBean = (HomeListModel.BannerBean) url;
                ImageView imageView = view.findViewById(R.id.image);
                TextView title = view.findViewById(R.id.image_info);
                ImageView playview = view.findViewById(R.id.playview);

                ImageView iconPub = (ImageView) view.findViewById(R.id.guanggao_logo);
                // The ad logo starts hidden and is made visible only in the feed-ad branch.
                iconPub.setVisibility(View.INVISIBLE);

                // The branch is chosen in this order: attr "27" with non-null feeds uses the
                // feed-ad path, then isAdBanner() uses the ad_mplus path, and anything else is
                // drawn as content.
                if (!TextUtils.isEmpty(bannerBean.attr) && bannerBean.attr.equals("27") && bannerBean.feeds != null) {
                    //加载feeds流广告
                    final FeedAdBean feeds = bannerBean.feeds;
                    // The try also covers feeds.adpod being null or empty: the get(0) failure is
                    // caught and printed, and the page is left with the logo showing and no new
                    // image.
                    try {
                        iconPub.setVisibility(View.VISIBLE);
                        final FeedAdBean.AdpodBean adpodBean = feeds.adpod.get(0);
                        List<FeedAdBean.AdpodBean.MtrBean> mtr = adpodBean.mtr;
                        // Returning here leaves the image, title and click listener unchanged from
                        // whatever the view already held.
                        if (mtr == null || mtr.size() == 0) return;

                        String imgUrl = "";
                        String desc = "";

                        // An id "1" entry always replaces imgUrl, an id "3" entry is used only
                        // while imgUrl is still empty, and id "11" supplies the text. For example,
                        // ids [3:a, 1:b, 11:t] give imgUrl b and desc t, while [1:b, 3:a] keep b.
                        for (FeedAdBean.AdpodBean.MtrBean mtrBean : mtr) {
                            if ("1".equals(mtrBean.id)) {//id 为 1 的图片优先
                                imgUrl = mtrBean.url;
                                continue;
                            }

                            if ("3".equals(mtrBean.id)) {
                                if (TextUtils.isEmpty(imgUrl)) {
                                    imgUrl = mtrBean.url;
                                }
                                continue;
                            }

                            if ("11".equals(mtrBean.id)) {
                                desc = mtrBean.text;
                            }

                        }

                        ImageUtils.loadImage(mContext, imgUrl, imageView);
                        title.setText(desc);

                        //上报广告消息请求
                        List<String> adPubUrls = AdTool.getFeedsShowUrls(adpodBean);

                        if (adPubUrls != null && adPubUrls.size() > 0) {
                            ThrdAdReply adReply = new ThrdAdReply(adPubUrls);
                            adReply.start();
                        }

                        //广告点击跳转
                        if (!StringTool.isEmpty(adpodBean.cu)) {
                            // The local desc is copied into a final variable so the anonymous
                            // listener can capture it.
                            final String finalDesc = desc;
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommonJumpModel jumpModel = new CommonJumpModel();
                                    jumpModel.url = adpodBean.cu;
                                    jumpModel.isShare = false;
                                    jumpModel.name = finalDesc;
                                    jumpModel.json = ModelUtil.getjson(adpodBean);

                                    // Only cta 1 or 4 leads to a jump (attr "100" or "7"). Any
                                    // other value returns before jumping, so neither a jump nor a
                                    // click report happens.
                                    if (adpodBean.cta == 1) {
                                        jumpModel.attr = "100";
                                    } else if (adpodBean.cta == 4) {
                                        jumpModel.attr = "7";
                                    } else return;

                                    JumpUtil.jumpByAttr(imageView.getContext(), jumpModel);

                                    //点击事件上报
                                    List<String> adClickUrls = AdTool.getFeedsClickUrls(adpodBean);
                                    if (adClickUrls != null && adClickUrls.size() > 0) {
                                        ThrdAdReply adReply = new ThrdAdReply(adClickUrls);
                                        adReply.start();
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The title is shown for both the ad_mplus and the content cases.
                    TextViewUtils.setText(title, bannerBean.title);

                    if (bannerBean.isAdBanner()) {
                        // The placeholder is set before any checks so that an early return still
                        // leaves an image in place.
                        imageView.setImageResource(R.drawable.defult_image_land);
                        final AdMplusBean adMplus = bannerBean.ad_mplus;
                        // Returns with only the placeholder when the material list is null or
                        // empty, or its first entry is null.
                        if (adMplus.mtr == null || adMplus.mtr.isEmpty() || adMplus.mtr.get(0) == null) {
                            return;
                        }

                        // Only the first material entry is used for the image and for the report
                        // lookup.
                        final AdMplusBean.MtrBean mtrBean = adMplus.mtr.get(0);
                        if (!StringTool.isEmpty(mtrBean.url)) {
                            ImageUtils.loadImage(mContext, mtrBean.url, imageView, R.mipmap.default_cell_image);

                            //广告公告上报
                            if (!bannerBean.isAdPubReply) {
                                List<String> adPubUrls = AdTool.getAdPubUrls(adMplus);

                                if (adPubUrls != null && adPubUrls.size() > 0) {
                                    ThrdAdReply adReply = new ThrdAdReply(adPubUrls);
                                    adReply.start();
                                }
                                bannerBean.isAdPubReply = true;
                            }
                        }

                        //广告点击跳转
                        if (!StringTool.isEmpty(adMplus.cu)) {
                            // A click opens adMplus.cu in a web view, then sends the click report
                            // URLs.
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AndroidTool.jumpToWebView(mContext, adMplus.cu, null);

                                    //点击事件上报
                                    List<String> adClickUrls = AdTool.getAdClickUrls(adMplus);
                                    if (adClickUrls != null && adClickUrls.size() > 0) {
                                        ThrdAdReply adReply = new ThrdAdReply(adClickUrls);
                                        adReply.start();
                                    }
                                }
                            });
                        }
                    } else {
                        // The local drawable is used only when img is empty and localImgId is
                        // positive; otherwise img is loaded with default_cell_image as the
                        // placeholder.
                        if (TextUtils.isEmpty(bannerBean.img) && bannerBean.localImgId > 0) {
                            imageView.setImageResource(bannerBean.localImgId);
                        } else {
                            ImageUtils.loadImage(mContext, bannerBean.img, imageView, R.mipmap.default_cell_image);
                        }
                        // The play icon is set in both cases, so it reflects only the current
                        // item's isVideo().
                        if (bannerBean.isVideo()) {
                            playview.setVisibility(View.VISIBLE);
                        } else {
                            playview.setVisibility(View.GONE);
                        }
                        // Copies the bean's fields into a CommonJumpModel, and JumpUtil.jumpByAttr
                        // picks the destination from attr.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonJumpModel jumpModel = new CommonJumpModel();
                                jumpModel.attr = bannerBean.attr;
                                jumpModel.pid = bannerBean.pid;
                                jumpModel.url = bannerBean.url;
                                jumpModel.matchId = bannerBean.matchId;
                                jumpModel.source_id = bannerBean.source_id;
                                jumpModel.name = bannerBean.title;
                                jumpModel.imgUrl = bannerBean.img;
                                jumpModel.screen_direction = bannerBean.screen_direction;
                                jumpModel.json = ModelUtil.getjson(bannerBean);
                                JumpUtil.jumpByAttr(mContext, jumpModel);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

        initTopBar();

        initRefresh();
        // startRefresh runs only after initRefresh has registered the listener, so the refresh
        // reaches getDataFromNet.
        refreshLayout.startRefresh();

        // A single empty bean gives the carousel one page to show until the network list arrives.
        List<HomeListModel.BannerBean> bannerBeanList = new ArrayList<>();
        bannerBeanList.add(new HomeListModel.BannerBean());
        mBanner.setImages(bannerBeanList);
        mBanner.start();
    }

    private void initRefresh() {
        refreshLayout.setEnableLoadmore(false);
        BestvGifHeader2 header = new BestvGifHeader2(getContext());
        refreshLayout.setHeaderView(header);
        refreshLayout.setEnableLoadmore(false);

        // Setting the header height and the maximum pull height to the same value keeps the pull
        // from extending past the header.
        refreshLayout.setHeaderHeight(120f);
        refreshLayout.setMaxHeadHeight(120f);

        // Every refresh, whether the user pulls or it is started in code, goes through this
        // listener to getDataFromNet.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshlayout) {
                getDataFromNet();
            }
        });
    }

    private void initTopBar() {
        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.jumpByAttr(mContext, 1008815);
                // The page transition animation is applied right after the jump starts the next
                // screen.
                PageUtil.doPageAnimStartActivity(mContext);
            }
        });
        topBar.setBgAlpha(100);
        // The top padding equals the status bar height, so the bar's content sits below the status
        // bar.
        topBar.setPadding(0, UiUtil.getStatusBarHeight(getContext()), 0, 0);
        searchText.setText(R.string.search_dis);

        imageSaoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CodeSacnPermissionActivity.showActivity(mContext);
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

    private void getDataFromNet() {
        // Comparing two fixed literals always yields "46", which getHomeUrl turns into the request
        // URL.
        String url = "release".equals("debug") ? "26" : "46";
        url = UrlHome.getHomeUrl(url, getContext());
        ApiHome apiHome = ApiManager.retrofit.create(ApiHome.class);
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // because the callbacks touch views.
        apiHome.getHomeList(url)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HomeListModel>() {
                    @Override
                    public void call(HomeListModel model) {
                        // Both callbacks call finishRefreshing, so the header closes whether the
                        // request succeeds or fails.
                        refreshLayout.finishRefreshing();
                        List<HomeListModel.BannerBean> banner = model.data.banner;
                        // The server's banner list replaces the placeholder, and start() rebuilds
                        // the carousel with it.
                        mBanner.setImages(banner);
                        mBanner.start();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        refreshLayout.finishRefreshing();
                    }
                });
    }

    @Override
    public void onFragemtRefrsh() {
        // The check skips the refresh when the views are not bound, for example when it is
        // requested before binding or after unbind.
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    public String getPageName() {
        return "find_page";
    }

    /**
     * One handler serves all seven bound views. The search box uses its own numeric attr, new_01
     * to new_05 fill the shared attr "1008819" model with a name and tagId, and new_06 only shows
     * a toast.
     */
    @OnClick({R.id.new_01, R.id.new_02, R.id.new_03, R.id.new_04, R.id.new_05, R.id.new_06, R.id.search_parent})
    public void onClick(View v) {
        CommonJumpModel jumpModel = new CommonJumpModel();
        jumpModel.attr = "1008819";
        switch (v.getId()) {
            case R.id.search_parent://搜索
                JumpUtil.jumpByAttr(getActivity(), 1008810);
                break;
            case R.id.new_01:
                jumpModel.name = "中华合作时报";
                jumpModel.tagId = "COOP";
                JumpUtil.jumpByAttr(getActivity(), jumpModel);
                break;
            case R.id.new_02:
                jumpModel.name = "中国农资";
                jumpModel.tagId = "ACAP";
                JumpUtil.jumpByAttr(getActivity(), jumpModel);
                break;
            case R.id.new_03:
                jumpModel.name = "农村金融";
                jumpModel.tagId = "ACOMM";
                JumpUtil.jumpByAttr(getActivity(), jumpModel);
                break;
            case R.id.new_04:
                jumpModel.name = "茶周刊";
                jumpModel.tagId = "TEA";
                JumpUtil.jumpByAttr(getActivity(), jumpModel);
                break;
            case R.id.new_05:
                jumpModel.name = "中国合作经济";
                jumpModel.tagId = "COOPCOMM";
                JumpUtil.jumpByAttr(getActivity(), jumpModel);
                break;
            case R.id.new_06:
                ToastUtil.showToast("敬请期待");
                break;
        }

    }
}
