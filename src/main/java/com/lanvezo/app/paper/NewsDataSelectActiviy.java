/*
 * Lets the user pick a paper date on a three-wheel year, month and day picker, then returns that
 * date to the caller. showActivity starts this screen for a result with a starting date and a
 * paper type. onCreate builds the picker, loads the starting year's months and days from the
 * server, and then moves the wheels to the starting date. Moving the wheel to a year that has not
 * loaded fetches that year. onConfirm sends the chosen date back. The year list lives in the
 * picker's provider, and each year's isUpdate flag records whether its data has loaded.
 */
package com.lanvezo.app.paper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.util.ListUtil;
import bestv.commonlibs.util.ToastUtil;
import com.lanvezo.app.pluginhome.util.DateUtil;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;

import cn.qqtheme.framework.picker.LinkagePicker;

import com.lanvezo.app.R;
import com.lanvezo.app.paper.model.NewsDayBean;
import com.lanvezo.app.paper.model.NewsMonthBean;
import com.lanvezo.app.paper.model.NewsYearBean;
import com.lanvezo.app.paper.picker.NewsDatePicker;

import java.util.List;

/*
* 阿拉报纸时间选择
* */
public class NewsDataSelectActiviy extends Activity {

    private LinearLayout viewParent;
    private NewsDatePicker picker;
    /**
     * This paper type is sent with every year request. A non-empty "type" extra replaces it.
     */
    public String type = "TEA";
    /**
     * This is the date the wheels are moved to once its year has loaded, and DateUtil reads its
     * year, month and day. A non-empty "date" extra replaces it.
     */
    public String lastData = "2018-01-01";
    /**
     * This is the same provider object the picker holds, so changing its year beans changes the
     * picker's own data.
     */
    private NewsDatePicker.NewsDataProvider mNewsDataProvider;

    /**
     * The screen is started with request code 80. The caller gets the picked date in the "date"
     * extra under result code 100. If the selection is not a full date, the screen finishes
     * without setting a result.
     */
    public static void showActivity(Activity activity, String date, String type) {
        Intent intent = new Intent(activity, NewsDataSelectActiviy.class);
        intent.putExtra("date", date);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 80);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdata_select);
        // initView has to run first, because the request started by initData uses picker and
        // mNewsDataProvider, which initView assigns.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent, no year is fetched and the defaults above are never used.
        if(intent == null)
            return;
        String date = intent.getStringExtra("date");
        if(!TextUtils.isEmpty(date)){
            lastData = date;
        }
        String type_ = intent.getStringExtra("type");
        if(!TextUtils.isEmpty(type_)){
            type = type_;
        }
        // Example: with the default "2018-01-01", year 2018 is fetched with needSelect true, so
        // the wheels move to that date when the reply arrives.
        int lastYear = DateUtil.getYear(lastData);
        getDataByYear(lastYear, true);
    }

    private void initView() {
        viewParent = (LinearLayout) findViewById(R.id.viewparent);
        picker = new NewsDatePicker(this);
        mNewsDataProvider = picker.provider;
        picker.setOffset(2);
        picker.setUseWeight(true);
        picker.setTextColor(0xff548d37, 0x7f333333);
        picker.setLineSpaceMultiplier(4);
        picker.setDividerRatio(0);
        picker.setDividerColor(0x7f333333);
        // This listener fires as the wheels move, and only the year index is used. A year that has
        // not loaded, or whose last request failed, is fetched without changing the selection.
        // isUpdate stays false until a reply comes, so moving the wheel again before then starts
        // another request.
        picker.setOnWheelLinkageListener(new LinkagePicker.OnWheelLinkageListener() {
            @Override
            public void onLinkage(int firstIndex, int secondIndex, int thirdIndex) {
                NewsYearBean yearBean = mNewsDataProvider.getYearList().get(firstIndex);
                if (!yearBean.isUpdate) {
                    getDataByYear(yearBean.yearInt, false);
                }
            }
        });

        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewParent.addView(picker.getContentView(), pickerParams);
    }


    /*
    * 获取某些的月天信息
    * */
    public void getDataByYear(final int year, final boolean needSelect) {
        // Fetches one year's months and days and rebuilds that year's months in the provider. When
        // needSelect is set, it also moves the wheels to lastData. Both callbacks dismiss the
        // dialog.
        LoadingDialog.show(this, true);
        ApiPaper apiPaper = ApiManager.retrofit.create(ApiPaper.class);
        // The year is sent as a decimal string. The request runs on the IO scheduler, and the
        // callbacks run on the main thread, where the provider and picker are changed.
        apiPaper.getPaperInfo(type, year + "", TokenInfo.getToken())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<PaperInfo>() {
                    @Override
                    public void onResponse(PaperInfo data) {
                        LoadingDialog.dismiss();
                        // The year is marked loaded even when the reply holds no months. In that
                        // case the early return below leaves its old months and the wheels as they
                        // were.
                        updataYearBeanStatus(year, true);
                        List<PaperInfo.DataBean> dataBeanList = data.data;
                        if (ListUtil.isEmpty(dataBeanList))
                            return;

                        // Only a year already in the provider's list gets filled. A reply for a
                        // year missing from the list is dropped.
                        NewsYearBean yearBean = null;
                        for (NewsYearBean bean : mNewsDataProvider.getYearList()) {
                            if (bean.yearInt == year) {
                                yearBean = bean;
                                break;
                            }
                        }
                        if (yearBean == null)
                            return;
                        // Clearing first means a repeated fetch replaces the months instead of
                        // adding to them.
                        yearBean.monthBeans.clear();

                        // One month bean is made per server entry, in server order. Each bean gets
                        // the month string and its day strings exactly as received.
                        for (PaperInfo.DataBean dateBean : dataBeanList) {
                            NewsMonthBean monthBean = new NewsMonthBean();
                            monthBean.setMonth(dateBean.month);
                            monthBean.setDays(dateBean.days);
                            yearBean.monthBeans.add(monthBean);
                        }
                        //刷新数据
                        picker.refresh();
                        //选择时间
                        if (needSelect) {
                            //匹配年月日的位置
                            int index1 = mNewsDataProvider.getYearList().indexOf(yearBean);
                            // Both indexes start at 0, so a month or day of lastData that is
                            // missing selects the first month or first day. Example: DateUtil
                            // reads month 3 and day 15 from lastData; the months' getMonthInt
                            // values are 1 and 3, and March's getDayInt values are 10 and 15. That
                            // gives indexes 1 and 1. Without day 15, the day index would stay 0.
                            int index2 = 0;
                            int index3 = 0;
                            for (int i = 0; i < yearBean.monthBeans.size(); i++) {
                                NewsMonthBean monthBean = yearBean.monthBeans.get(i);
                                if (monthBean.getMonthInt() == DateUtil.getMonth(lastData)) {
                                    index2 = i;
                                    List<NewsDayBean> dayBeans = monthBean.dayBeans;
                                    for (int i1 = 0; i1 < dayBeans.size(); i1++) {
                                        NewsDayBean dayBean = dayBeans.get(i1);
                                        if (dayBean.getDayInt() == DateUtil.getDay(lastData)) {
                                            index3 = i1;
                                            break;
                                        }
                                    }
                                }
                            }
                            // The selection is set only after the first refresh has put the new
                            // months into the picker.
                            picker.setSelectedIndex(index1, index2, index3);
                            picker.refresh();
                        }
                    }

                    @Override
                    public void onErrorResponse(Throwable e, CommonModel errorModel) {
                        // The year is marked not loaded, so the linkage listener fetches it again
                        // the next time the wheel moves. The wheels are left unchanged.
                        LoadingDialog.dismiss();
                        ToastUtil.showToast("暂时没有数据");
                        updataYearBeanStatus(year, false);
                    }

                    // Sets the flag on the first provider year equal to year. A year that is not
                    // in the list is ignored.
                    private void updataYearBeanStatus(int year, boolean status) {
                        for (NewsYearBean bean : mNewsDataProvider.getYearList()) {
                            if (bean.yearInt == year) {
                                bean.isUpdate = status;
                                break;
                            }
                        }
                    }
                });
    }

    public void onConfirm(View view) {
        NewsYearBean yearBean = picker.getSelectedFirstItem();
        NewsMonthBean monthBean = picker.getSelectedSecondItem();
        NewsDayBean dayBean = picker.getSelectedThirdItem();
        // If the month or day is 0, the screen closes without setResult, so the caller receives no
        // date.
        if (dayBean.getDayInt() == 0 || monthBean.getMonthInt() == 0) {
            finish();
        }else {
            // Joins the formatted year, month and day with hyphens, in the same shape as the
            // default lastData.
            String date = yearBean.getYearFormat() + "-" + monthBean.getMonthFormat() + "-" + dayBean.getDayFormat();
            Intent intent = new Intent();
            intent.putExtra("date", date);
            setResult(100, intent);
            finish();
        }
    }
}
