/*
 * Drives a settings screen: after view binding it reads stored user preferences into open/closed
 * toggle icons, sums the sizes of several cache directories, and wires rows for help, feedback,
 * about, terms of service and logout. The wifi, mobile-network and push toggles each flip a flag
 * kept in UserInfo and redraw their icon from the same read. Clearing the cache goes through a
 * confirmation dialog, then recursive deletion, then a display reset. Logout also confirms first,
 * posts the token to the server, and clears local histories, favorites and login state only when
 * the request succeeds.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.AndroidTool;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import com.lanvezo.app.pluginhome.cache.db.BestvDao;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.operation.discover.WebPageActivity;
import com.lanvezo.app.pluginhome.view.CustomTitleView;
import com.lanvezo.app.pluginhome.view.dialog.ConfirmDialog;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;
import com.lanvezo.app.pluginhome.zxing.StbbinderUtil;

import java.io.File;
import java.util.TreeMap;

import rx.android.schedulers.AndroidSchedulers;

public class SettingActivity extends BaseActivity {

    private static final String TAG = "SettingActivity";
    /**
     * Formatted cache size shown in the clean-cache dialog text; it starts at "0M", is replaced
     * only when showCache finds more than the threshold, and goes back to "0M" after cleanCache.
     */
    private String cacheTotal = "0M";

    @BindView(R.id.logout_btn)
    Button logoutBtn;
    @BindView(R.id.top_bar)
    CustomTitleView topBar;
    @BindView(R.id.wifi_icon_state)
    ImageView wifiIcon;
    @BindView(R.id.wifi_v)
    RelativeLayout wifiV;
    @BindView(R.id.notify_icon_state)
    ImageView notifyIcon;
    @BindView(R.id.notify_v)
    RelativeLayout notifyV;
    @BindView(R.id.push_icon_state)
    ImageView pushIcon;
    @BindView(R.id.push_v)
    RelativeLayout pushV;
    @BindView(R.id.cache_text)
    TextView cacheText;
    @BindView(R.id.clean_v)
    RelativeLayout cleanV;
    @BindView(R.id.rl_setting_help)
    RelativeLayout rlSettingHelp;
    @BindView(R.id.rl_setting_feedback)
    RelativeLayout rlSettingFeedback;
    @BindView(R.id.rl_setting_about)
    RelativeLayout rlSettingAbout;
    @BindView(R.id.setting_service)
    RelativeLayout settingService;
    @BindView(R.id.tv_wo_cache_phone)
    TextView tvWoCachePhone;
    @BindView(R.id.tv_wo_cache_auth)
    TextView tvWoCacheAuth;
    @BindView(R.id.tv_wo_cache_clear)
    TextView tvWoCacheClear;
    @BindView(R.id.tv_cs_cache_phone)
    TextView tvCsCachePhone;
    @BindView(R.id.tv_cs_cache_auth)
    TextView tvCsCacheAuth;
    @BindView(R.id.tv_cs_cache_clear)
    TextView tvCsCacheClear;
    @BindView(R.id.ll_unicom_debug)
    LinearLayout llUnicomDebug;
    @BindView(R.id.ll_channel_debug)
    LinearLayout llChannelDebug;
    @BindView(R.id.tv_channel_debug)
    TextView tvChannelDebug;


    /**
     * Same object as this activity, kept for building intents and dialogs from inside anonymous
     * listeners and the network callback.
     */
    private Context mContext;


    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        // Binding must come before initTopBar and initView, which read the bound view fields;
        // swapping the order leaves those fields null.
        ButterKnife.bind(this);
        initTopBar();
        initView();
        initChannelPackage();
        // Runs after initView, so the push row still gets its icon and listener but stays hidden.
        pushV.setVisibility(View.GONE);
    }


    private void initChannelPackage() {
        // The channel debug block is hidden in every case; tvChannelDebug is bound but never
        // written here.
        llChannelDebug.setVisibility(View.GONE);
    }

    private void initView() {
        // An empty user id is read as "not logged in", so the logout button is shown only when an
        // id is stored.
        if (StringTool.isEmpty(UserInfo.getUserId())) {
            logoutBtn.setVisibility(View.GONE);
        } else {
            logoutBtn.setVisibility(View.VISIBLE);
        }
        if (UserInfo.getOnlyWifiPlayEnable()) {
            wifiIcon.setImageResource(R.drawable.set_icon_open);
        } else {
            wifiIcon.setImageResource(R.drawable.pluginhome_set_icon_close);
        }

        if (UserInfo.getMobileNetRemain()) {
            notifyIcon.setImageResource(R.drawable.set_icon_open);

        } else {
            notifyIcon.setImageResource(R.drawable.pluginhome_set_icon_close);
        }

        if (UserInfo.getPushFlag()) {
            pushIcon.setImageResource(R.drawable.set_icon_open);

        } else {
            pushIcon.setImageResource(R.drawable.pluginhome_set_icon_close);
        }

        // Each toggle reads the stored flag again on every click rather than caching it, so icon
        // and stored value stay in step even after repeated taps.
        wifiV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfo.getOnlyWifiPlayEnable()) {
                    wifiIcon.setImageResource(R.drawable.pluginhome_set_icon_close);
                    UserInfo.setOnlyWifiPlayEnable(false);
                } else {
                    wifiIcon.setImageResource(R.drawable.set_icon_open);
                    UserInfo.setOnlyWifiPlayEnable(true);
                }
            }
        });
        notifyV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfo.getMobileNetRemain()) {
                    notifyIcon.setImageResource(R.drawable.pluginhome_set_icon_close);
                    UserInfo.setMobileNetRemain(false);
                } else {
                    notifyIcon.setImageResource(R.drawable.set_icon_open);
                    UserInfo.setMobileNetRemain(true);
                }
            }
        });
        pushV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfo.getPushFlag()) {
                    pushIcon.setImageResource(R.drawable.pluginhome_set_icon_close);
                    UserInfo.setPushFlag(false);
                } else {
                    pushIcon.setImageResource(R.drawable.set_icon_open);
                    UserInfo.setPushFlag(true);
                }
                // Broadcasts a fixed action after every push toggle so other components can react
                // to the new flag; the intent carries no extras, so receivers must read the flag
                // themselves.
                Intent intent = new Intent();
                intent.setAction("com.lanvezo.app.pushstatus");
                sendBroadcast(intent);
            }
        });

        // Computes cacheTotal and enables or disables cleanV before its click listener is
        // attached.
        showCache();
        cleanV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog alertDialog = new ConfirmDialog(SettingActivity.this);
                // The dialog text is built from cacheTotal as last set by showCache, not from a
                // fresh measurement.
                alertDialog.setContent(StringTool.formatResString(R.string.clean_cache_text, cacheTotal));
                alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                alertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Deletion runs on the UI thread before the dialog is dismissed, so a
                        // large cache keeps the dialog on screen until it finishes.
                        cleanCache();
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }

    private void initTopBar() {
        topBar.setTitle("设置");
        topBar.getRightButton().setVisibility(View.GONE);
        topBar.setTopBarMar();
        topBar.setActivity(this);
    }

    /**
     * Reached through the generated binding for the five listed ids; the toggle and clean rows use
     * listeners set in initView instead.
     */
    @OnClick({R.id.rl_setting_help, R.id.rl_setting_feedback, R.id.rl_setting_about, R.id.setting_service, R.id.logout_btn})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_setting_help:

                // Help goes through the shared router by attr, while the terms row below builds
                // its intent to WebPageActivity by hand; both pass needCache = false.
                CommonJumpModel model = new CommonJumpModel();
                model.attr = "6";
                model.name = "帮助";
                model.url = "http://qr.example/help";
                model.needCache = false;
                JumpUtil.jumpByAttr(this, model);
                break;
            case R.id.rl_setting_feedback:
                startActivity(new Intent(mContext, FeedbackActivity.class));
                PageUtil.doPageAnimStartActivity(this);

                break;
            case R.id.rl_setting_about:
                startActivity(new Intent(mContext, AboutActivity.class));
                PageUtil.doPageAnimStartActivity(this);
                break;
            case R.id.setting_service:
                Intent intent = new Intent(this, WebPageActivity.class);
                CommonJumpModel jumpModel = new CommonJumpModel();
                jumpModel.attr = "6";
                jumpModel.name = "服务条款";
                jumpModel.url = "http://qr.example/terms";
                jumpModel.needCache = false;
                // WebPageActivity receives the jump model as a JSON string under the key "json".
                intent.putExtra("json", ModelUtil.getjson(jumpModel));
                startActivity(intent);
                PageUtil.doPageAnimStartActivity(this);
                break;
            case R.id.logout_btn:
                loginOut();
                break;
        }
    }


    /**
     * Only the positive button starts the network logout; cancel just closes the dialog and
     * changes no state.
     */
    private void loginOut() {

        final ConfirmDialog alertDialog = new ConfirmDialog(this);
        alertDialog.setContent("您确定要退出登录吗?");
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginOutByNet();
                alertDialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void loginOutByNet() {

        // The loading dialog is dismissed in both the success and the error callback, so each
        // request path closes it.
        LoadingDialog.show(mContext, true);

        // The token is the only parameter; the map is turned into a JSON request body by
        // ApiManager.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", TokenInfo.getToken());

        ApiUser indexService = ApiManager.retrofit.create(ApiUser.class);

        // The request runs on the io scheduler and results arrive on the main thread, which is
        // needed because both callbacks touch views and show toasts.
        indexService.logOut("user/logout", ApiManager.getJsonRequesrBody(params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<CommonModel>() {

                    @Override
                    public void onResponse(CommonModel model) {

                        LoadingDialog.dismiss();
                        ToastUtil.showToast("注销成功");
                        // Local histories and favorites are deleted before the login state is
                        // cleared; none of this happens if the request fails.
                        BestvDao.getInstance().deletaAllHistories();
                        BestvDao.getInstance().deletaAllFavs();
                        UserInfo.setUserLogout();
                        logoutBtn.setVisibility(View.GONE);

                        StbbinderUtil.clearBoxService(mContext);
                        LogUtil.e("zpp", "loginOutByNet  UUID=" + UserInfo.getUserId());
                    }

                    @Override
                    public void onErrorResponse(Throwable e, CommonModel model) {
                        LoadingDialog.dismiss();
                        // Uses the server's error text when the model is present and its error is
                        // non-empty, otherwise a fixed failure message.
                        ToastUtil.showToast(model != null && !StringTool.isEmpty(model.error) ? model.error : "注销失败");
                    }
                });
    }

    /**
     * Adds up the sizes of four cache directories; each is skipped when null, and an exception
     * while sizing one is logged so the others are still counted.
     */
    private void showCache() {

        long totalCacheSize = 0;
        File cache;
        cache = AndroidTool.GetImageCacheDir();
        if (cache != null) {
            try {
                LogUtil.e("jun", "Image Cache Dir: " + cache.toString());
                totalCacheSize += AndroidTool.getFolderSize(cache);
            } catch (Exception e) {
                LogUtil.e(TAG, "获得ImageCacheDir大小捕获异常:" + e.getMessage());
                e.printStackTrace();
            }
        }

        cache = AndroidTool.GetCacheDir();
        if (cache != null) {
            try {
                LogUtil.e("jun", "Database Cache Dir: " + cache.toString());
                totalCacheSize += AndroidTool.getFolderSize(cache);
            } catch (Exception e) {
                LogUtil.e(TAG, "获得ImageCacheDir大小捕获异常:" + e.getMessage());
                e.printStackTrace();
            }
        }

        cache = AndroidTool.GetWebViewCacheDir();
        if (cache != null) {
            try {
                LogUtil.e("jun", "webView Cache Dir: " + cache.toString());
                totalCacheSize += AndroidTool.getFolderSize(cache);
            } catch (Exception e) {
                LogUtil.e(TAG, "获得WebViewCacheDir大小捕获异常:" + e.getMessage());
                e.printStackTrace();
            }
        }

        cache = AndroidTool.GetAdCacheDir();
        if (cache != null) {
            try {
                LogUtil.e("jun", "Ad Cache Dir: " + cache.toString());
                totalCacheSize += AndroidTool.getFolderSize(cache);
            } catch (Exception e) {
                LogUtil.e(TAG, "GetAdCacheDir捕获异常:" + e.getMessage());
            }
        }

        // The threshold is 100 * 1024 = 102400 in the units getFolderSize returns; a total of
        // 50000 shows "0M" and disables cleanV, while 200000 is formatted, stored in cacheTotal
        // and enables it.
        if (totalCacheSize > 100 * 1024) {
            cacheTotal = AndroidTool.FormetFileSize(totalCacheSize);
            cacheText.setText(cacheTotal);
            cleanV.setEnabled(true);
        } else {
            cacheText.setText("0M");
            cleanV.setEnabled(false);
        }
    }

    /**
     * Deletes five cache directories, then resets the display and disables cleanV without
     * measuring again.
     */
    private void cleanCache() { // 删除所有cache文件

        deleteFolder(AndroidTool.GetImageCacheDir());
        deleteFolder(AndroidTool.GetWebViewCacheDir());
        deleteFolder(AndroidTool.GetAdCacheDir());
        deleteFolder(AndroidTool.GetCacheDir());
        deleteFolder(AndroidTool.GetSkinCacheDir());
        cacheTotal = "0M";
        cacheText.setText(cacheTotal);
        cleanV.setEnabled(false);
    }

    /**
     * Returns false only for a null or missing path; for a file it deletes it, and for a directory
     * it recurses into each child before deleting the directory itself, returning true whether or
     * not the delete calls succeed.
     */
    public boolean deleteFolder(File folder) { // 删除文件夹中的所有内容
        if (folder == null || !folder.exists())
            return false;
        if (folder.isFile()) {
            folder.delete();
            return true;
        }

        // listFiles can return null, for example on an I/O error; the children are then skipped
        // and only the directory delete is attempted, which fails if it is not empty.
        File files[] = folder.listFiles();
        String tempPath;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                tempPath = files[i].getAbsolutePath();
                deleteFolder(new File(tempPath));
            }
        }

        // The folder itself is removed here as well, so after cleanCache the cache directories no
        // longer exist on disk.
        folder.delete();
        return true;
    }
}
