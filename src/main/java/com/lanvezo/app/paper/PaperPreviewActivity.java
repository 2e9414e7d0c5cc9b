/*
 * Shows the page thumbnails of one issue of a paper in a swipeable pager. onCreate seeds mDate
 * with the current year and month, and getPaperinfo asks which dates have issues for the paper
 * type and year. A year with no dates steps back through checkPreview. Otherwise the last listed
 * day becomes mDate, and getPaperData loads that issue into the pager. The shared mDate fields
 * joined as year+month+day form the issue key. A date picked in the selector reloads the pager,
 * and an empty or failed load ends in a dialog that closes the screen.
 */
package com.lanvezo.app.paper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvezo.app.pluginhome.BaseActivity;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.util.ImageUtils;
import bestv.commonlibs.util.ListUtil;
import com.lanvezo.app.pluginhome.view.CustomTitleView;
import com.lanvezo.app.pluginhome.view.dialog.ConfirmDialog;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvezo.app.R;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 预览图页面
 */

public class PaperPreviewActivity extends BaseActivity {


    @BindView(R.id.top_bar)
    CustomTitleView topBar;

    @BindView(R.id.preview_pager_index)
    TextView pageIndexView;

    @BindView(R.id.text_calendar)
    TextView calendarData;

    @BindView(R.id.preview_pager)
    ViewPager previewPager;

    private String paperName = "";

    private String paperType = "";

    /**
     * Date being browsed. getDate sets year and month, and day is set only once getPaperinfo picks
     * an issue or a date result arrives. getPaperinfo pads month and day to two characters, so
     * joining them gives a key such as 20190307.
     */
    private CurrentDate mDate;
    private static final String TAG = "PaperPreviewActivity";
    /**
     * Page total shown after the slash in the page index label, taken from the loaded list in
     * initPaperView.
     */
    private int paperListSize;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mDate must exist before getDate fills it below.
        mDate = new CurrentDate();
        // Missing or empty extras fall back to a default title and the type TEA, and the type is
        // sent with both requests.
        paperName = getIntent().getStringExtra("title");
        paperType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(paperName)) {
            paperName = "茶周刊";
        }
        if (TextUtils.isEmpty(paperType)) {
            paperType = "TEA";
        }
        setContentView(R.layout.paper_preview);
        mContext = this;
        // Binding must follow setContentView, and initTopBar and initView read the bound fields.
        ButterKnife.bind(this);
        getDate();
        initTopBar();
        // Starts the lookup chain. The pager stays empty until getPaperData responds.
        getPaperinfo();

    }

    /**
     * 初始化topbar
     */
    private void initTopBar() {
        topBar.setTitle(paperName);
        topBar.getRightButton().setVisibility(View.GONE);
        topBar.setTopBarMar();
        topBar.setActivity(this);
    }


    /**
     * 初始化View
     */
    private void initView() {
        // Runs only after day has been set. Parts shorter than two characters are zero-padded, so
        // 2019, 3, 7 shows as 2019-03-07.
        String month = mDate.month;
        String day = mDate.day;
        if (month.length() == 1) {
            month = "0" + month;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }
        calendarData.setText(mDate.year + "-" + month + "-" + day);

    }

    /**
     * 初始化预览图翻页
     */

    private void initPaperView(PaperModel mData) {
        // A null list counts as zero pages, though callers here pass only non-empty lists.
        if (mData.data != null) {
            paperListSize = mData.data.size();
        } else {
            paperListSize = 0;
        }
        previewPager.setAdapter(new PagerPreviewAdapter(mContext, mData));
        previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Label is the one-based position over the total, refreshed on every scroll
                // callback: position 0 of 5 pages gives 1/5.
                pageIndexView.setText((position + 1) + "/" + paperListSize);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 获取最新期刊信息
     */
    private void getPaperinfo() {
        Log.e(TAG, "sss mDate.year =" + mDate.year);
        // Asks for the dates that have issues for this type and year. Callbacks run on the main
        // thread so they can touch views.
        ApiManager.retrofit.create(ApiPaper.class).getPaperInfo(paperType, mDate.year, TokenInfo.getToken())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<PaperInfo>() {
                    @Override
                    public void onResponse(PaperInfo paperInfo) {
                        // No dates in this year, so the previous year is tried.
                        if (ListUtil.isEmpty(paperInfo.data)) {
                            checkPreview();
                        } else {
                            // Uses the last day of the last month entry. If that month is "3" and
                            // its last day is "7" in 2019, mDate becomes 03 and 07 and the key
                            // 20190307.
                            int lastMonthIndex = paperInfo.data.size() - 1;
                            int lastDayIndex = paperInfo.data.get(lastMonthIndex).days.size() - 1;
                            int month = Integer.parseInt(paperInfo.data.get(lastMonthIndex).month);
                            mDate.month = month < 10 ? "0" + month : month + "";
                            mDate.day = paperInfo.data.get(lastMonthIndex).days.get(lastDayIndex);
                            mDate.day = mDate.day.length() < 2 ? "0" + mDate.day : mDate.day;
                            String date = mDate.year + mDate.month + mDate.day;
                            getPaperData(date);
                            initView();
                        }
                    }

                    // A failed request is treated like an empty year and also steps back a year.
                    @Override
                    public void onErrorResponse(Throwable e, CommonModel commonModel) {
                        checkPreview();
                    }
                });
    }

    /**
     * 检查上一年度是否有预览图
     */
    private void checkPreview() {
        // Goes back one year per call until the year is below 2018. Starting at 2019 with no data
        // anywhere, it queries 2019, 2018 and 2017, then shows the failure dialog.
        int year = Integer.parseInt(this.mDate.year);
        if (year < 2018) {
            showFail();
        } else {
            // Month and day keep their earlier values until getPaperinfo finds a year with data.
            mDate.year = (year - 1) + "";
            getPaperinfo();
        }
    }

    /**
     * 展示获取数据失败
     */
    private void showFail() {
        // Both buttons dismiss the dialog and finish the activity, so reaching this leaves the
        // screen.
        ConfirmDialog alertDialog = new ConfirmDialog(this);
        alertDialog.setContent("没有更多信息");
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.show();
    }


    /**
     * 获取当前期报纸
     */
    private void getPaperData(String date) {
        // The loading dialog is dismissed first in both callbacks.
        LoadingDialog.show(this, true);
        // The key is rebuilt from the current mDate fields, e.g. 2019 + 03 + 07 gives 20190307.
        ApiManager.retrofit.create(ApiPaper.class).getPaperList(paperType,
                mDate.year + mDate.month + mDate.day, TokenInfo.getToken())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<PaperModel>() {
                    @Override
                    public void onResponse(PaperModel mData) {
                        LoadingDialog.dismiss();
                        // An empty page list is handled like a failed request.
                        if (ListUtil.isEmpty(mData.data)) {
                            showFail();
                        } else {
                            initPaperView(mData);
                        }
                    }

                    @Override
                    public void onErrorResponse(Throwable e, CommonModel commonModel) {
                        LoadingDialog.dismiss();
                        showFail();

                    }
                });

    }


    /**
     * 预览图pagerAdapter
     */
    public class PagerPreviewAdapter extends PagerAdapter {

        /**
         * Pages come from mData.data, which must be non-null because getCount reads its size
         * directly. Each page is built when the pager asks for it and removed when the pager drops
         * it.
         */
        private Context mContext;
        private PaperModel mData;

        public PagerPreviewAdapter(Context mContext, PaperModel mData) {
            this.mContext = mContext;
            this.mData = mData;
        }

        @Override
        public int getCount() {
            return mData.data.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to the container below. A default image shows
            // while the thumbnail loads.
            View view = View.inflate(mContext, R.layout.paper_preview_item, null);
            ImageView paperView = (ImageView) view.findViewById(R.id.item_paper);
            final PaperData data = mData.data.get(position);
            ImageUtils.loadImage(PaperPreviewActivity.this, data.getThumb_url(),
                    paperView, R.drawable.defult_image_vertical);

            // Only pages with a non-empty url are clickable, and a click passes that url as the
            // url extra.
            if (!TextUtils.isEmpty(data.getUrl())) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PaperDetail2Activity.class);
                        intent.putExtra("url", data.getUrl());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Pages without a url get their listener cleared explicitly.
                view.setOnClickListener(null);
            }

            container.addView(view);
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    /**
     * Year, month and day as strings. See mDate for when each one is filled.
     */
    private class CurrentDate {
        public String year;
        public String month;
        public String day;
    }

    @Override
    public String getPageName() {
        return null;
    }


    /**
     * 获取日期
     */
    private void getDate() {
        // Time.month is zero-based, hence the +1: month 2 becomes 3 and is stored as 03. Day is
        // not set here.
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int year = t.year;
        int month = t.month + 1;

        mDate.year = year + "";
        if (month < 10) {
            mDate.month = "0" + month;
        } else {
            mDate.month = month + "";
        }
    }

    /**
     * 选择年月的回调处
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on results carrying a date extra, split on '-': 2019-03-07 gives the key
        // 20190307. A value with fewer than three parts throws inside the try and is ignored,
        // after the label has already changed.
        if (data != null && data.hasExtra("date")) {
            try {
                String date = data.getStringExtra("date");
                calendarData.setText(date);
                Log.e("hxt", date);
                String[] strings = date.split("-");
                CurrentDate tmp = new CurrentDate();
                tmp.year = strings[0];
                tmp.month = strings[1];
                tmp.day = strings[2];
                // Reloads only when year, month or day differs from the current date, compared as
                // strings.
                if (mDate == null || !tmp.year.equals(mDate.year) || !tmp.month.equals(mDate.month) || !tmp.day.equals(mDate.day)) {
                    this.mDate = tmp;
                    String dateData = mDate.year + mDate.month + mDate.day;
                    getPaperData(dateData);
                }

            } catch (Exception e) {
                //ignore
            }
        }
    }

    @OnClick(R.id.area_calendar)
    public void onClick() {
        // Opens the date selector with the label text and the paper type. A returned date extra is
        // handled in onActivityResult.
        NewsDataSelectActiviy.showActivity(this, calendarData.getText().toString(), paperType);
    }
}
