/*
 * Hosts the app's five-page main screen: a ViewPager of tab fragments driven by a bottom row of
 * navigation buttons. onPageSelected and doBootomSelect keep the pager and the buttons in step,
 * and mFragment tracks the current page. Launch intents, a home push broadcast and a cached
 * uri_data string all route into handPushIntent, which picks a page and passes a tab or module
 * name to that page's fragment. Each resume posts delayed push handling, an upgrade check that
 * runs at most once and the cached jump. The upgrade result chains into startUnicomTask, whose
 * UnicomTaskSync reports back through a weakly held handler, and two receivers registered in
 * onCreate and removed in onDestroy deliver pushes and an exit request.
 */
package com.lanvezo.app.pluginhome.operation.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import bestv.commonlibs.BaseFragment;
import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.info.InfoUtil;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.AndroidTool;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.NotificationUtil;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.ToastUtil;
import bestv.commonlibs.util.UiUtil;
import bestv.commonlibs.util.timeutil.NTPHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvezo.app.MainApplication;
import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import com.lanvezo.app.pluginhome.EmptyActivity;
import com.lanvezo.app.pluginhome.cache.info.InfoUtils;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.host.upgrade.UpgradeActivity;
import com.lanvezo.app.pluginhome.model.user.UpgradeModel;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.operation.discover.DiscoverTabFragment;
import com.lanvezo.app.pluginhome.operation.home.HomeTabFragment;
import com.lanvezo.app.pluginhome.operation.live.LiveTabFragment;
import com.lanvezo.app.pluginhome.operation.mall.MallTabFragment;
import com.lanvezo.app.pluginhome.operation.personcenter.MeTabFragment;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomUtil;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.dialog.ChangshiHintDialog;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.dialog.Unicom3GWapDialog;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.dialog.UnicomHintDialog;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.tasks.UnicomTaskSync;
import com.lanvezo.app.pluginhome.util.PushUtil;
import com.lanvezo.app.pluginhome.util.StatisticsUtil;
import com.lanvezo.app.pluginhome.view.NavigationButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class MainActivity extends BaseActivity {

    public static final String BROADCAST_ACTION_PUSH = "BROADCAST_ACTION_PUSH";
    /**
     * The only action HomePushBroadcastReceiver is registered for, and it is checked again with
     * equals inside onReceive.
     */
    public static final String BROADCAST_ACTION_PUSH_HOME = "BROADCAST_ACTION_PUSH_HOME_PUGONGYIN";

    /**
     * Carries a home module name: handPushIntent switches to position 0 and passes the name to
     * HomeTabFragment, except for "0000", which only switches the page.
     */
    public static final String EXTRA_PUSH_HOME_DATA = "EXTRA_PUSH_HOME_DATA";

    /**
     * Carries a live tab name: a non-empty value switches to position 1 and goes to
     * LiveTabFragment, while an empty one falls through to the home-data handling.
     */
    public static final String EXTRA_PUSH_LIVE_DATA = "EXTRA_PUSH_LIVE_DATA";

    /**
     * A broadcast with this action makes AppExitBroadcastReceiver finish this activity.
     */
    public static final String APP_EXIT_ACTION_BROADCAST = "APP_EXIT_ACTION_BROADCAST_PUGNGYING";

    /**
     * These views are bound by ButterKnife.bind in onCreate, so they are null until then; items 01
     * to 05 map to pager positions 0 to 4 in doBootomSelect.
     */
    @BindView(R.id.nav_item_01)
    NavigationButton mNavitem1;
    @BindView(R.id.nav_item_02)
    NavigationButton mNavitem2;
    @BindView(R.id.nav_item_03)
    NavigationButton mNavitem3;
    @BindView(R.id.nav_item_04)
    NavigationButton mNavitem4;
    @BindView(R.id.nav_item_05)
    NavigationButton mNavitem5;
    @BindView(R.id.activity_main_ui)
    LinearLayout mMainUi;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.root_view)
    View rootView;
    /**
     * Pages in tab order; handPushIntent reads fixed indexes 0 and 1 and checks them with
     * instanceof, so reordering the list would make those tab-name calls silently do nothing.
     */
    private List<Fragment> fragmentList;

    private HomePushBroadcastReceiver mHomePushBroadcastReceiver;
    private AppExitBroadcastReceiver appExitBroadcastReceiver;
    /**
     * A single detector is shared by all five bottom buttons.
     */
    private GestureDetector gestureDetector;

    /**
     * Set by showUnicomHintDialog; the ChangshiHintDialog check in startUnicomTask runs only while
     * this is still false.
     */
    private boolean isDisplayedUnicomHintDialog = false;
    private UnicomTaskSync mUnicomTask;

    /**
     * The page currently shown, set in onPageSelected and initViewPager; the back key, the double
     * tap and a re-tap of the home button all act on it.
     */
    Fragment mFragment = null;

    /**
     * True between onResume and onPause; it decides whether a push broadcast is handled here or
     * passed to EmptyActivity, and it gates taskUpgradeCheck.
     */
    private boolean isVisable2User = false;
    /**
     * Cleared on the first upgrade request, so the check runs at most once per activity instance
     * even though every onResume schedules it.
     */
    private boolean needCheck = true;


    public Fragment getmFragment() {
        return mFragment;
    }

    /**
     * Starts a new MainActivity from the given activity and applies the shared page transition.
     */
    public static void showActivity(Activity context) {
        context.startActivity(new Intent(context, MainActivity.class));
        PageUtil.doPageAnimStartActivity(context);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An existing instance receives a new launch here rather than in onCreate, so the alive
        // flag is set again.
        MainApplication.getInstance().isMainActivityAlive = true;
        LogUtil.e("hxt", "mianactivity--onNewIntent");
        // pushIntent holds a nested Intent, which goes through the same routing as a home push
        // broadcast.
        if (intent.hasExtra("pushIntent")) {
            handPushIntent((Intent) intent.getParcelableExtra("pushIntent"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().isMainActivityAlive = true;
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The height is known only after layout, so it is read in a posted runnable and stored as
        // a string under rootview_height.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                InfoUtil.putString("rootview_height", "" + rootView.getHeight());
            }
        });
        StatisticsUtil.onBestvAction("APP_tab_home");
        initGestureDetector();
        // initViewPager ends with doBootomSelect(0), which relies on the buttons being set up just
        // before.
        initBootomView();
        initViewPager();
        registerPushReceiver();
        registerAppExitReceiver();
        // mHandler already exists here, because field initializers run at construction, before
        // onCreate.
        mUnicomTask = new UnicomTaskSync(mHandler);
        NTPHelper.stratGetNtpTime(null);
        // Reading the nested push extra is wrapped so that an exception from a malformed extra is
        // swallowed instead of ending onCreate.
        try {
            Intent intent = this.getIntent();

            if (intent.hasExtra("pushIntent")) {
                handPushIntent((Intent) intent.getParcelableExtra("pushIntent"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * uri协议
     * 按缓存的uri_data跳转到对应页面
     */
    private void handUriData() {
        String uri_string = InfoUtils.getString("uri_data");
        LogUtil.e("jun", "1MainActivity: uri_data: " + uri_string);
        // The cached value is cleared before the jump, so the same link is not followed again on
        // the next resume or showmainui push.
        if (!TextUtils.isEmpty(uri_string)) {
            InfoUtils.putString("uri_data", "");
            CommonJumpModel jumpModel = ModelUtil.getModel(uri_string, CommonJumpModel.class);
            JumpUtil.jumpByAttr(MainActivity.this, jumpModel);
            LogUtil.e("jun", "2MainActivity: jumpmodel: " + ModelUtil.getModel(uri_string, CommonJumpModel.class));

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("jun", "MainActivity onResume begin >>> ");
        isVisable2User = true;
        if (mMainUi != null) {
            // Both tasks are posted on mMainUi and so run on the main thread after their delays;
            // they are scheduled on every resume.
            mMainUi.postDelayed(new Runnable() {//延迟1秒执行
                @Override
                public void run() {
                    PushUtil.handPush(MainActivity.this);
                }
            }, 1000);
            // If the activity is paused during the 2000 ms wait, taskUpgradeCheck returns early
            // because it checks isVisable2User again.
            mMainUi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    taskUpgradeCheck();
                    LogUtil.e("jun", "MainActivity handleUri begin >>> ");

                    handUriData();
                }
            }, 2000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisable2User = false;
    }

    @OnClick({R.id.nav_item_01, R.id.nav_item_02, R.id.nav_item_03, R.id.nav_item_04, R.id.nav_item_05})
    public void onClick(View view) {
        // Page switches pass false for smooth scrolling, so the pager jumps straight to the page;
        // onPageSelected then updates the buttons and mFragment.
        switch (view.getId()) {
            case R.id.nav_item_01:
                viewPager.setCurrentItem(0, false);
                // lastNavItemId still holds the previous click at this point, so only a second
                // consecutive tap on home sends HomeTabFragment back to its first sub-page.
                if (lastNavItemId == R.id.nav_item_01 && mFragment instanceof HomeTabFragment) {
                    ((HomeTabFragment) mFragment).goToFirstHome();
                }

                StatisticsUtil.onBestvAction("APP_tab_home");
                break;
            case R.id.nav_item_02:
                viewPager.setCurrentItem(1, false);
                StatisticsUtil.onBestvAction("APP_tab_live");
                break;
            case R.id.nav_item_03:
                viewPager.setCurrentItem(2, false);
                StatisticsUtil.onBestvAction("APP_tab_find");
                break;
            case R.id.nav_item_04:
                // 商城直接跳转网页
                CommonJumpModel jumpModel = new CommonJumpModel();
                jumpModel.attr = "6";
                jumpModel.name = UiUtil.getString(R.string.shangcheng);
                jumpModel.url = "http://qr28.cn/Fo4luC";
                jumpModel.isShare = true;
                jumpModel.shareUrl = "http://qr28.cn/Fo4luC";
                JumpUtil.jumpByAttr(MainActivity.this, jumpModel);
                break;
            case R.id.nav_item_05:
                viewPager.setCurrentItem(4, false);
                StatisticsUtil.onBestvAction("APP_tab_my");
                break;
            default:
                break;
        }
        // Recorded after the switch, so the home branch above compares against the previous click;
        // a mall tap is recorded too, even though the page stays the same.
        lastNavItemId = view.getId();
    }

    /**
     * 初始化  ViewPager
     */
    private void initViewPager() {
        // The pages are built only once, while the list is still empty.
        if (fragmentList == null || fragmentList.size() <= 0) {
            fragmentList = new ArrayList<>();
            fragmentList.add(new HomeTabFragment());
            fragmentList.add(new LiveTabFragment());
            fragmentList.add(new DiscoverTabFragment());
            fragmentList.add(new MallTabFragment());
            fragmentList.add(new MeTabFragment());
            MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(adapter);
            // A limit of 5 keeps every page created once it has loaded, instead of dropping pages
            // away from the current one.
            viewPager.setOffscreenPageLimit(5);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    doBootomSelect(position);
                    mFragment = fragmentList.get(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // The first page gets no onPageSelected call here, so its button and mFragment are set
            // by hand.
            doBootomSelect(0);
            mFragment = fragmentList.get(0);
        }
    }

    /**
     * 初始化底部栏
     */
    private void initBootomView() {
        // Each button gets its selected-state icon, its label and the fragment class of its page.
        mNavitem1.init(R.drawable.tab_b1_select, R.string.homepage, HomeTabFragment.class);
        mNavitem2.init(R.drawable.tab_b2_select, R.string.zhibo, LiveTabFragment.class);
        mNavitem3.init(R.drawable.tab_b3_select, R.string.zhonghe, DiscoverTabFragment.class);
        mNavitem4.init(R.drawable.tab_b4_select, R.string.shangcheng, MallTabFragment.class);
        mNavitem5.init(R.drawable.tab_b5_select, R.string.me, MeTabFragment.class);

        // 监听bottom的触摸 判断双击
        mNavitem1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        mNavitem2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        mNavitem3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        mNavitem4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        mNavitem5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Selects only the button whose position equals index and deselects the rest. A negative index
     * changes nothing, and an index above 4, such as 5, deselects all five.
     */
    private void doBootomSelect(int index) {
        if (index < 0)
            return;
        if (index == 0) {
            mNavitem1.setSelected(true);
        } else {
            mNavitem1.setSelected(false);
        }
        if (index == 1) {
            mNavitem2.setSelected(true);
        } else {
            mNavitem2.setSelected(false);
        }
        if (index == 2) {
            mNavitem3.setSelected(true);
        } else {
            mNavitem3.setSelected(false);
        }
        if (index == 3) {
            mNavitem4.setSelected(true);
        } else {
            mNavitem4.setSelected(false);
        }
        if (index == 4) {
            mNavitem5.setSelected(true);
        } else {
            mNavitem5.setSelected(false);
        }
    }

    /**
     * 首页的 双击图标 处理实例
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap asks the current page to refresh, provided it extends BaseFragment.
                // The super call returns false, so the event is not reported as consumed.
                if (mFragment != null && mFragment instanceof BaseFragment) {
                    ((BaseFragment) mFragment).onFragemtRefrsh();
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return super.onDoubleTapEvent(e);
            }
        });
    }

    /**
     * 首页tab-1fragment监听物理返回键按钮 实例
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on a home page that is not on its first sub-page goes to that sub-page instead of
        // exiting, and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && mFragment instanceof HomeTabFragment && !((HomeTabFragment) mFragment).isFiristTab) {
            ((HomeTabFragment) mFragment).goToFirstHome();
            return false;
        }

        // Any other back press goes to AndroidTool.touchToExitApp and is consumed; all other keys
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AndroidTool.touchToExitApp(this);
            return true;
        }
        return false;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreate are removed here.
        MainApplication.getInstance().isMainActivityAlive = false;
        unregisterPushReceiver();
        unRegisterAppExitReceiver();
    }

    private void handPush() {
        // Clears any cached push_data string; the value itself is not read here.
        String push_json = InfoUtils.getString("push_data");
        if (!TextUtils.isEmpty(push_json)) {
            InfoUtils.putString("push_data", "");
        }

    }

    /**
     * 注册Push广播
     */
    private void registerPushReceiver() {
        // Unregisters any earlier receiver first, so calling this again does not leave two
        // receivers registered.
        unregisterPushReceiver();
        try {
            mHomePushBroadcastReceiver = new HomePushBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BROADCAST_ACTION_PUSH_HOME);
            registerNotExported(mHomePushBroadcastReceiver, filter);
        } catch (Exception e) {

        }
    }

    /** Registers a receiver for the app's own broadcasts: from Android 13 other apps can't reach it. */
    private void registerNotExported(BroadcastReceiver receiver, IntentFilter filter) {
        // The overload that takes a flag exists only from TIRAMISU on, so older versions fall back
        // to the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 取消注册Push广播
     */
    private void unregisterPushReceiver() {
        // finally clears the field even if unregisterReceiver throws, so the same receiver is not
        // unregistered twice; the exception still propagates.
        try {
            if (mHomePushBroadcastReceiver != null)
                unregisterReceiver(mHomePushBroadcastReceiver);
        } finally {
            mHomePushBroadcastReceiver = null;
        }
    }


    private class HomePushBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!BROADCAST_ACTION_PUSH_HOME.equals(intent.getAction()))
                    return;
                // While the activity is paused, the broadcast intent is passed to EmptyActivity
                // instead of switching pages here.
                if (!isVisable2User) {
                    EmptyActivity.startActivity(MainActivity.this, intent);
                } else {
                    handPushIntent(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Serves pages straight from the given list, so the fragments it creates are the same
     * instances kept in fragmentList. FragmentPagerAdapter calls getItem only when its manager has
     * no fragment for that position yet.
     */
    public class MainAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        public MainAdapter(FragmentManager fm, @NonNull List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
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
     * PUSH跳转
     */
    private void handPushIntent(Intent intent) {
        // Extras are checked in a fixed order: showmainui, WXMiniProgramInfo, livetag, the live
        // tab name, then the home module name. For example, an intent carrying both livetag and
        // EXTRA_PUSH_HOME_DATA is handled only as livetag.
        if (intent.hasExtra("showmainui")) {
            handUriData();
            return;
        } else if (intent.hasExtra("WXMiniProgramInfo")) {
            // The pager switches to home first, so an empty JSON string leaves the user on home
            // without any jump.
            viewPager.setCurrentItem(0);//先切换到首页
            String jsonstr = intent.getStringExtra("WXMiniProgramInfo");
            if (TextUtils.isEmpty(jsonstr)) return;
            JumpUtil.jumpByAttr(this, ModelUtil.getModel(jsonstr, CommonJumpModel.class));
            return;
        } else if (intent.hasExtra("livetag")) {
            // getIntExtra falls back to 0 when the extra has no int value.
            int index = intent.getIntExtra("livetag", 0);
            viewPager.setCurrentItem(1);
            Fragment fragment = fragmentList.get(1);
            if (fragment instanceof LiveTabFragment) {
                ((LiveTabFragment) fragment).changeViewByPostion(index);
            }
            return;
        } else if (intent.hasExtra(EXTRA_PUSH_LIVE_DATA)) {
            String tabName = intent.getStringExtra(EXTRA_PUSH_LIVE_DATA);
            // The notification shade is collapsed whether or not the tab name turns out to be
            // empty.
            NotificationUtil.collapsingNotification(this);
            if (!TextUtils.isEmpty(tabName)) {
                //直播
                viewPager.setCurrentItem(1);
                Fragment fragment = fragmentList.get(1);
                if (fragment instanceof LiveTabFragment) {
                    ((LiveTabFragment) fragment).changeViewByTabName(tabName);
                }
                return;
            }
        }
        // 直播数据为空时继续按首页数据处理
        if (intent.hasExtra(EXTRA_PUSH_HOME_DATA)) {
            String module_name = intent.getStringExtra(EXTRA_PUSH_HOME_DATA);
            if (!TextUtils.isEmpty(module_name)) {
                //首页
                viewPager.setCurrentItem(0);
                // "0000" selects the home page and stops, without changing the home fragment's
                // tab.
                if ("0000".equals(module_name)) {
                    return;
                }
                Fragment fragment = fragmentList.get(0);
                if (fragment instanceof HomeTabFragment) {
                    ((HomeTabFragment) fragment).changeViewByTabName(module_name);
                }
                return;
            } else {
                //发现
                viewPager.setCurrentItem(2);
            }
        } else {
            //发现
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * 检查是否有版本更新
     */
    private static final int UPGRADE_REQUEST_CODE = 10000;

    private boolean upgrade_dialog_flag = false;

    private void taskUpgradeCheck() {
        if (isVisable2User == false) return;
        if (needCheck == false) return;
        needCheck = false;
        // The request runs on the IO scheduler and is observed on the main thread, so the
        // subscriber can start activities and show dialogs directly.
        ApiManager.retrofit_temp01.create(ApiUser.class).getUpdateMsg(TokenInfo.getToken()).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpgradeModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request still goes on to startUnicomTask, so those checks do
                        // not depend on the upgrade call succeeding.
                        startUnicomTask();
                    }

                    @Override
                    public void onNext(UpgradeModel model) {
                        // The upgrade screen opens only when code is not 20053 and data is
                        // present. The model is turned back into JSON for UpgradeActivity with
                        // flag 0, and startUnicomTask then waits for the result in
                        // onActivityResult.
                        if (model.code != 20053 && model.getData() != null) {

                            Intent touagemsg = new Intent();
                            touagemsg.putExtra("json", ModelUtil.getjson(model));
                            touagemsg.putExtra("flag", 0);
                            touagemsg.setClass(MainActivity.this, UpgradeActivity.class);
                            startActivityForResult(touagemsg, UPGRADE_REQUEST_CODE);

                            LogUtil.e("jun", "MainActivity -- > end");
                        } else {
                            startUnicomTask();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, including a cancelled upgrade screen, does not start
        // startUnicomTask.
        if (requestCode == UPGRADE_REQUEST_CODE && resultCode == 10001) {
            startUnicomTask();
        }
    }

    /**
     * A static class with a weak reference, so queued messages do not keep a destroyed activity
     * alive; messages that arrive after it has been collected are dropped.
     */
    private static class WeakHandler extends Handler {

        private final WeakReference<MainActivity> weakReference;

        public WeakHandler(MainActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = weakReference.get();
            if (activity == null)
                return;

            switch (msg.what) {
                // Message 18 carries a text in obj and a state in arg1. The task is released
                // first; state 7 then shows the text as a toast, and any other state goes to
                // showUnicomHintDialog.
                case 18:
                    String msgStr = String.valueOf(msg.obj);
                    int state = msg.arg1;
                    activity.mUnicomTask.release();

                    LogUtil.e(UnicomUtil.TAG, "HomeActivity: " + msgStr);

                    if (state == 7) {
                        ToastUtil.showToast(activity, msgStr);
                    } else {
                        activity.showUnicomHintDialog();
                    }
                    break;
                // Message 17 is only logged.
                case 17:
                    LogUtil.e(UnicomUtil.TAG, "HomeActivity: 开始同步联通免流状态");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts the sync task if it exists, then runs two separate checks. The isWoOpen and is3G
     * branch asks isUnicom3G through a callback and, on success, shows the WAP dialog or the hint
     * dialog. The second check shows ChangshiHintDialog when isDisplayedUnicomHintDialog is false
     * at the moment it runs.
     */
    private void startUnicomTask() {
        if (mUnicomTask != null)
            mUnicomTask.start(null);

        LogUtil.e(TAG, "startUnicomTask");

        if (UnicomUtil.getInstance().isWoOpen()) {
            LogUtil.e(TAG, "isWoOpen");

            if (UnicomUtil.getInstance().is3G()) {
                LogUtil.e(TAG, "is3G");

                UnicomUtil.getInstance().isUnicom3G(new UnicomUtil.CallbackListener() {
                    @Override
                    public void callback(boolean isSuccess) {
                        if (isSuccess) {
                            LogUtil.e(TAG, "isUnicom3G");

                            if (UnicomUtil.getInstance().is3GWap()) {
                                Unicom3GWapDialog.getInstance(MainActivity.this, null).show(1);
                            } else {
                                LogUtil.e(TAG, "isNoUnicom3G");

                                showUnicomHintDialog();
                            }
                        }
                    }
                });
            }
        }

        if (UnicomUtil.getInstance().isChangShiOpen() && !isDisplayedUnicomHintDialog) { //该运营商状态未提示
            if (UnicomUtil.getInstance().is3G() && UnicomUtil.getInstance().shouldShowChangshiHint()) {
                ChangshiHintDialog.getInstance(this).show();
            }
        }
    }

    private void showUnicomHintDialog() {
        // Nothing is shown when isHintNever or isHintedOnEnterApp reports true; otherwise the flag
        // is recorded before the dialog opens.
        if (UnicomUtil.getInstance().isHintNever() || UnicomUtil.getInstance().isHintedOnEnterApp())
            return;

        isDisplayedUnicomHintDialog = true;

        UnicomHintDialog.getInstance(this, null).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }


    /**
     * 退出app 广播
     */
    private void registerAppExitReceiver() {
        // Same pattern as registerPushReceiver: any earlier receiver is removed first, and
        // registration errors are swallowed.
        unRegisterAppExitReceiver();
        try {
            appExitBroadcastReceiver = new AppExitBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(APP_EXIT_ACTION_BROADCAST);
            registerNotExported(appExitBroadcastReceiver, filter);
        } catch (Exception e) {

        }
    }

    private void unRegisterAppExitReceiver() {
        try {
            if (appExitBroadcastReceiver != null)
                unregisterReceiver(appExitBroadcastReceiver);
        } finally {
            // Cleared in finally, so the next registration starts from null even if unregistering
            // threw.
            appExitBroadcastReceiver = null;
        }
    }

    /**
     * Created at construction and handed to UnicomTaskSync in onCreate.
     */
    private final WeakHandler mHandler = new WeakHandler(this);

    private class AppExitBroadcastReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // Finishing this activity leads to onDestroy, which unregisters both receivers.
            MainActivity.this.finish();
        }
    }

    /**
     * Starts at the home button, so the first home tap after launch already counts as a repeat and
     * calls goToFirstHome while mFragment is HomeTabFragment.
     */
    int lastNavItemId = R.id.nav_item_01;
}
