package com.lanvezo.app.pluginhome.util;

import android.app.Activity;
import android.content.Context;

import com.lanvezo.app.router.PageJump;

/**
 * Opens the login and phone binding pages. The third-party logins have empty bodies, so calls to
 * them have no effect.
 */
public class LoginUtil {

    public static void login(Context context) {
        PageJump.showLogin(context, "");
    }

    public static void bindPhone(Context context) {
        PageJump.bindPhone(context);
    }

    public static void WxLogin(Activity context) {

    }

    public static void QqLogin(Context context) {

    }

    public static void CmccLogin(Context context) {

    }
}
