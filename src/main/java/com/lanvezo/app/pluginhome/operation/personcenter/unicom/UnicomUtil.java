package com.lanvezo.app.pluginhome.operation.personcenter.unicom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import bestv.commonlibs.net.info.InfoUtil;
import bestv.commonlibs.util.StringTool;

import com.lanvezo.app.MainApplication;

import java.net.URLEncoder;

/**
 * The state of the China Unicom free-flow services: whether the server offers them (the init
 * switches), whether the device is on a Unicom mobile network, what the user holds (the auth the
 * unicom pages store) and which hints the user has seen.
 */
public class UnicomUtil {
    public static final String TAG = "UnicomUtil";
    /** Auth values a Wo+ order can be in; CHANGSHI_ACTIVE is an active trial. */
    public static final String KEY_UNICOM_AUTH = "unicom_auth";
    public static final String KEY_CHANGSHI_AUTH = "changshi_auth";
    public static final String KEY_UNICOM_USER_ID = "unicom_user_id";
    public static final String KEY_CHANGSHI_USER_ID = "changshi_user_id";
    public static final String KEY_CHANGSHI_PHONE = "changshi_phone";
    public static final String KEY_UNICOM_PHONE = "unicom_phone";
    private static final String KEY_HINT_NEVER = "unicom_hint_never";
    /** Mobile network codes of China Unicom. */
    private static final String[] UNICOM_OPERATORS = {"46001", "46006", "46009"};

    private static final UnicomUtil instance = new UnicomUtil();
    private boolean hintedOnEnterApp;

    public interface CallbackListener {
        void callback(boolean isSuccess);
    }

    public static UnicomUtil getInstance() {
        return instance;
    }

    private static Context context() {
        return MainApplication.getContext();
    }

    /** The Wo+ free-flow service is offered (init switch unicomWo). */
    public boolean isWoOpen() {
        return InfoUtil.getBoolean("SP_UNICOM_OPEN_FLAG");
    }

    /** The trial service is offered (init switch unicomChangshi). */
    public boolean isChangShiOpen() {
        return InfoUtil.getBoolean("SP_CHANGSHI_OPEN_FLAG");
    }

    private NetworkInfo network() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** The device is on a mobile data network. */
    public boolean is3G() {
        NetworkInfo info = network();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** The mobile network goes through a WAP access point, on which the services cannot be ordered. */
    public boolean is3GWap() {
        NetworkInfo info = network();
        String apn = info == null ? null : info.getExtraInfo();
        return is3G() && apn != null && apn.toLowerCase().contains("wap");
    }

    /** Tells whether the SIM is a China Unicom one. */
    public void isUnicom3G(CallbackListener listener) {
        TelephonyManager manager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        boolean unicom = false;
        for (String code : UNICOM_OPERATORS) {
            unicom |= code.equals(operator);
        }
        listener.callback(unicom);
    }

    public String getUnicomAuth() {
        return InfoUtil.getString(KEY_UNICOM_AUTH);
    }

    public String getChangshiAuth() {
        return InfoUtil.getString(KEY_CHANGSHI_AUTH);
    }

    public String getChangshiPhone() {
        return InfoUtil.getString(KEY_CHANGSHI_PHONE);
    }

    /**
     * The free flow the user holds now, as {phone, service} (the service is its auth value), or
     * null when the user holds none: the player sends them with its play requests.
     */
    public String[] getFinalMianLiuInfo() {
        if ("CHINA_UNICOM_FLOW_FREE".equalsIgnoreCase(getUnicomAuth())) {
            return new String[]{InfoUtil.getString(KEY_UNICOM_PHONE), getUnicomAuth()};
        }
        String changshi = getChangshiAuth();
        if ("CHANGSHI_FLOW_FREE".equalsIgnoreCase(changshi) || "CHANGSHI_ALL_FLOW_FREE".equalsIgnoreCase(changshi)) {
            return new String[]{getChangshiPhone(), changshi};
        }
        return null;
    }

    public String getUnicomUserId() {
        return InfoUtil.getString(KEY_UNICOM_USER_ID);
    }

    /** The phone number as shown, its middle digits masked. */
    public String stuffMobileNO(String phone) {
        return StringTool.stuffMobileNO(phone);
    }

    public String getEncodedUnicomUserId() {
        return encode(InfoUtil.getString(KEY_UNICOM_USER_ID));
    }

    public String getEncodedChangshiUserId() {
        return encode(InfoUtil.getString(KEY_CHANGSHI_USER_ID));
    }

    private static String encode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** The trial hint is due: the user has no trial yet. */
    public boolean shouldShowChangshiHint() {
        return TextUtils.isEmpty(getChangshiAuth());
    }

    public void hintNever() {
        InfoUtil.putBoolean(KEY_HINT_NEVER, true);
    }

    public boolean isHintNever() {
        return InfoUtil.getBoolean(KEY_HINT_NEVER);
    }

    /** The hint was shown in this run of the app. */
    public void hintedOnEnterApp() {
        hintedOnEnterApp = true;
    }

    public boolean isHintedOnEnterApp() {
        return hintedOnEnterApp;
    }
}
