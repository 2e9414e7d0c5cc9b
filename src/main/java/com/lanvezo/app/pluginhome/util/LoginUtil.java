package com.lanvezo.app.pluginhome.util;

import android.app.Activity;
import android.content.Context;

/**
 * Every method here has an empty body, so calls have no effect.
 */
public class LoginUtil {

    public static void login(Context context) {

    }

    public static void bindPhone(Context context) {

    }

    public static void WxLogin(Activity context) {

    }

    public static void QqLogin(Context context) {

    }

    public static void CmccLogin(Context context) {

    }
}
