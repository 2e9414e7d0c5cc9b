/*
 * Starts web pages from an Activity. goToHuodong opens the activity-page web view with the given
 * JSON text attached as an intent extra, and then calls the shared page-animation helper.
 */
package com.lanvezo.app.pluginhome.router;

import android.app.Activity;
import android.content.Intent;

import bestv.commonlibs.util.PageUtil;

import com.lanvezo.app.pluginwebview.ui.HuodongWebviewActivity;

public class WebViewRouter {
    public static void goToOpg(Activity activity, String json){
    }
    /** 跳转到活动页面 */
    public static void goToHuodong(Activity activity, String json){
        Intent intent = new Intent(activity, HuodongWebviewActivity.class);
        // The text is attached under the extra key "json", so the opened screen must read it with
        // that same key. The string is passed through unchanged.
        intent.putExtra("json", json);
        activity.startActivity(intent);
        PageUtil.doPageAnimStartActivity(activity);
    }
}
