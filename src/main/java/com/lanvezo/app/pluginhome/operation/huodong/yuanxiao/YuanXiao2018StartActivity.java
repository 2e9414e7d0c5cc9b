/*
 * Opens the 元宵红包 campaign in the WebPageActivity flow. showActivity builds a jump model from the
 * page title and a url made of the app's campaign url, the campaign id and ".html". It passes that
 * model as json in the "json" extra, which the parent activity reads to set its title and load the
 * page.
 */
package com.lanvezo.app.pluginhome.operation.huodong.yuanxiao;

import android.app.Activity;
import android.content.Intent;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.app.pluginhome.net.url.UrlUser;
import com.lanvezo.app.pluginhome.operation.discover.WebPageActivity;

/**
 * The page of the 元宵红包 campaign, a web page of the app's campaign pages.
 */
public class YuanXiao2018StartActivity extends WebPageActivity {

    public static void showActivity(Activity activity) {
        CommonJumpModel model = new CommonJumpModel();
        model.name = "元宵红包";
        model.url = UrlUser.getActivityUrl() + YuanXiaoHelper.activty_id + ".html";
        Intent intent = new Intent(activity, YuanXiao2018StartActivity.class);
        intent.putExtra("json", ModelUtil.getjson(model));
        activity.startActivity(intent);
    }
}
