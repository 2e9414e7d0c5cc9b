package com.lanvezo.app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import bestv.commonlibs.net.info.TokenInfo;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * What the account and settings tests share: fresh users on the backend stand-in (and the SMS
 * codes it sent), the main screen on its Me tab, the pages one page opens, the dialog on top.
 */
public final class Accounts {
    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    /** A mobile number no user has yet. */
    public static String newPhone() {
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** The code of the last SMS the stand-in sent to the phone. */
    public static String smsCode(String phone) throws Exception {
        JSONArray sent = call("GET", "/sms/outbox?cellphone=" + phone, null).getJSONArray("data");
        String text = sent.getJSONObject(sent.length() - 1).getString("text");
        return text.replaceAll("\\D*(\\d{6}).*", "$1");
    }

    /** Signs a new user up on the stand-in and makes them the app's signed-in user (token only). */
    public static String signUp(String phone, String password) throws Exception {
        call("POST", "/user/sendcaptcha", new JSONObject().put("cellphone", phone).put("type", "0"));
        JSONObject user = call("POST", "/user/register", new JSONObject().put("cellphone", phone)
                .put("password", password).put("captcha", smsCode(phone))).getJSONObject("result");
        TokenInfo.setToken(user.getString("token"));
        return user.getString("userId");
    }

    /** The stand-in's answer to a request (with a JSON body, or none). */
    public static JSONObject call(String method, String path, JSONObject body) throws Exception {
        return new JSONObject(text(method, path, body == null ? null : body.toString()));
    }

    /** The text of the stand-in's answer to a request (with a JSON body, or none); it must be 200. */
    public static String text(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandIns.BACKEND_PORT + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (c.getResponseCode() != 200) {
            throw new AssertionError(method + " " + path + " answered " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }

    /** The main screen, on its Me tab once it shows the name ("点击登录" when signed out). */
    public static ActivityController<MainActivity> meTab(String shownName) {
        StandIns.backend();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        Screens.skipGuide(main.get());
        Screens.click(main.get().findViewById(R.id.nav_item_05));
        TextView name = main.get().findViewById(R.id.tv_nickname);
        Screens.runUntil(() -> shownName.equals(name.getText().toString()), 10000);
        return main;
    }

    /** The page the activity opened last (it must be of the type), created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Screens.nextPage(from);
        shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("opened " + intent + ", not " + type.getSimpleName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the dialog on top (a one-button dialog or a question). */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.dlg_content) : null;
        return text == null ? null : text.getText().toString();
    }
}
