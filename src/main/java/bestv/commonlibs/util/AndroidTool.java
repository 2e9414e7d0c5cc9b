/*
 * Static helpers built on the application context taken from MainApplication. They cover
 * rebuilding and inspecting webview URLs that carry a token, and opening pages in WebPageActivity
 * or the system browser. They also locate and create cache folders, size and delete folders,
 * format byte counts and convert objects to ints. Most directory helpers build on getRootDir,
 * which prefers external storage and falls back to the internal cache dir. Most of them fall back
 * to the cache dir again if creating their subfolder fails.
 */
package bestv.commonlibs.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.accessibility.AccessibilityManager;

import bestv.commonlibs.model.CommonJumpModel;

import com.lanvezo.app.MainApplication;
import com.lanvezo.app.pluginhome.operation.discover.WebPageActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidTool {
    private static final String TAG = "AndroidTool";

    /**
     * Read once when the class initializes, so MainApplication must already hold its context
     * before any member of this class is first used.
     */
    private static Context context = MainApplication.getContext();
    /**
     * 应用的磁盘缓存根目录名，外部存储可用时放在外部存储根目录下，
     * 否则放在内部缓存目录下
     */
    private static String rootDirName = "bestv_host";

    /**
     * 关闭无障碍服务
     */
    public static void disableAccessibility() {
        // Runs only on API 17, and only while accessibility is enabled. It then calls the hidden
        // setState(0) through reflection. Any reflection failure is swallowed, so other versions
        // or ROMs simply do nothing.
        if (Build.VERSION.SDK_INT == 17) {
            try {
                AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (!accessibilityManager.isEnabled()) return;
                Method method = accessibilityManager.getClass().getDeclaredMethod("setState", int.class);
                method.setAccessible(true);
                method.invoke(accessibilityManager, 0);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Time of the last "press again" toast, shared by all callers; 0 means no toast has been shown
     * yet.
     */
    private static long lastTouchedTime = 0;

    public static void touchToExitApp(Context ctx){
        // Two touches within 2000 ms exit the app. Touches at t=0 and t=1500 show the toast and
        // then exit. A second touch at t=2500 instead toasts again and restarts the window.
        if (System.currentTimeMillis() - lastTouchedTime > 2000) {
            ToastUtil.showToast(ctx, "再按一次退出应用");
            lastTouchedTime = System.currentTimeMillis();
        } else {
            MainApplication.getInstance().systemExit();
        }
    }

    public static String rebuildWebviewUrl(String url, String token) {
        if (StringTool.isEmpty(url)) {
            return url;
        } else {
            boolean containsTag = isTokenHost(url);
            if (!containsTag) {
                return url;
            }
            String str_s = "?";
            String[] split_1 = url.split("\\?");
            // split can return an empty array, for example for a bare "?", so the whole URL is
            // used as the base in that case.
            str_s = (split_1 != null && split_1.length > 0) ? split_1[0] : url;

            str_s = str_s.concat("?token=").concat(token);
            Map<String, String> oldparams = getUrlPramNameAndValue(url);
            // The parser returns null only when matching throws; the URL then carries just the new
            // token.
            if (oldparams == null) {
                return str_s;
            }
            for (Map.Entry<String, String> stringStringEntry : oldparams.entrySet()) {
                String key = String.valueOf(stringStringEntry.getKey());
                String value = String.valueOf(stringStringEntry.getValue());
                if ("token".equalsIgnoreCase(key)) {
                    continue;
                }
                str_s = str_s.concat("&").concat(key).concat("=").concat(value);
            }
            // Appended after every parameter, so each call yields a different URL even for the
            // same input.
            str_s += "&" + "v=" + UUID.randomUUID();
            return str_s;
        }
    }

    /**
     * True only for http or https URLs, in any case, whose host is api.example or app.example. A
     * relative or malformed URL has a null scheme or host and gives false.
     */
    public static boolean isTokenHost(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
            return false;
        }
        return "api.example".equalsIgnoreCase(host) || "app.example".equalsIgnoreCase(host);
    }

    /**
     * True when any query parameter named token, in any case, has a non-empty value. So "?token="
     * alone gives false.
     */
    public static boolean isWebviewUrlContainToken(String url) {
        if (StringTool.isEmpty(url)) {
            return false;
        } else {
            Map<String, String> oldparams = getUrlPramNameAndValue(url);
            if (oldparams == null) {
                return false;
            }
            for (Map.Entry<String, String> stringStringEntry : oldparams.entrySet()) {
                String key = String.valueOf(stringStringEntry.getKey());
                String value = String.valueOf(stringStringEntry.getValue());
                if ("token".equalsIgnoreCase(key) && !StringTool.isEmpty(value)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Collects query pairs in order with a lazy regex. Each match starts at "?" or at one or more
     * "&", takes the shortest name up to "=", and takes the value up to the next "&". A repeated
     * name keeps its first position but its last value. A flag without "=" merges into the next
     * name, so "?a&b=2" yields the key "a&b". A "#fragment" stays inside the last value.
     */
    private static Map<String, String> getUrlPramNameAndValue(String url) {
        try {
            Matcher m = Pattern.compile("(\\?|&+)(.+?)=([^&]*)").matcher(url);
            Map<String, String> paramPair = new LinkedHashMap<String, String>();
            while (m.find()) {
                paramPair.put(m.group(2), m.group(3));
            }
            return paramPair;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过webview打开url
     *
     * @param context
     * @param url
     * @param name
     */
    public static void jumpToWebView(Activity context, String url, String name) {
        if (StringTool.isEmpty(url)) return;
        if (context == null || context.isFinishing()) return;
        // An empty URL or a missing or finishing activity is ignored silently; an empty name gets
        // the default title.
        if (StringTool.isEmpty(name)) {
            name = "广告推广";
        }
        CommonJumpModel model = new CommonJumpModel();
        model.url = url;
        model.attr = "6";
        model.name = name;
        model.needCache = false;
        // The model reaches WebPageActivity serialized as JSON under the "json" extra. Launch
        // failures are only logged.
        String json = ModelUtil.getjson(model);
        try {
            LogUtil.e("jump", "adtool/jump2WebView-->" + json);
            Intent it = new Intent(context, WebPageActivity.class);
            it.putExtra("json", json);
            context.startActivity(it);
            PageUtil.doPageAnimStartActivity(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接跳转到浏览器,通过隐式调起系统浏览器
     *
     * @param context
     * @param url
     */
    public static void jumpToBrowser(Context context, String url) {
        if (StringTool.isEmpty(url)) return;
        if (context == null) return;
        try {
            Uri uri = Uri.parse(url);
            // ACTION_VIEW lets the system choose a handler. If none exists, or a non-Activity
            // context lacks a new-task flag, startActivity throws, and the catch only logs it.
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
            PageUtil.doPageAnimStartActivity(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Converts dp to pixels by screen density and truncates the result. At density 3.0, 10 dp
     * gives 30. At 1.5, 3 dp gives 4 because 4.5 is truncated.
     */
    public static int dp2int(int dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    /**
     * Returns the path without a trailing slash. Creation uses a single-level mkdir whose result
     * is ignored, so the returned folder may not exist.
     */
    public static String getRootDir() {
        String folder = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            folder = Environment.getExternalStorageDirectory().toString() + "/" + rootDirName;
        } else {
            folder = context.getCacheDir().toString() + "/" + rootDirName;
        }
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return folder;
    }

    /**
     * 广告图片的缓存目录
     */
    public static File GetAdCacheDir() {
        // If mkdirs fails, ad files go straight into the shared cache dir, mixed with other
        // fallbacks. Skin, db and webView below follow the same pattern.
        File file = new File(getRootDir() + "/ad/");
        if (!file.exists()) {
            boolean suc = file.mkdirs();
            if (!suc) {
                file = context.getCacheDir();
            }
        }
        return file;
    }

    /**
     * 图片的缓存目录
     */
    public static File GetImageCacheDir() {
        // Tests exists() rather than the result of mkdirs, so a folder that already appeared still
        // counts. Unlike its siblings, the fallback is an "img" subfolder of the cache dir.
        File dir = new File(getRootDir() + "/img/");
        if (!dir.exists())
            dir.mkdirs();
        if (!dir.exists()) {
            dir = new File(context.getCacheDir(), "img");
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 内部磁盘Cache目录
     */
    public static File GetCacheDir() {
        File dir = context.getCacheDir();
        return dir;
    }

    /**
     * 皮肤的缓存目录
     */
    public static File GetSkinCacheDir() {
        File file = new File(getRootDir() + "/skin/");
        if (!file.exists()) {
            boolean suc = file.mkdirs();
            if (!suc) {
                file = context.getCacheDir();
            }
        }
        return file;
    }

    /**
     * 数据库的缓存目录
     */
    public static File GetDatabaseDir() {
        File file = new File(getRootDir() + "/db/");
        if (!file.exists()) {
            boolean suc = file.mkdirs();
            if (!suc) {
                file = context.getCacheDir();
            }
        }
        return file;
    }

    /**
     * 视频播放数据库目录
     */
    public static File GetPlayDatabaseDir() {
        // Skips getRootDir. It prefers the app-specific external files dir, which is null when
        // unavailable, and otherwise uses internal files, so this database lives in files storage
        // rather than cache.
        File extDir = context.getExternalFilesDir(null);
        String path = (extDir != null ? extDir : context.getFilesDir()).toString() + File.separator + rootDirName + File.separator + "db" + File.separator;
        File file       = new File(path);
        if (!file.exists()) {
            boolean suc = file.mkdirs();
            if (!suc) {
                file = context.getFilesDir();
            }
        }
        return file;
    }

    /**
     * H5缓存目录
     */
    public static File GetWebViewCacheDir() {
        File file = new File(getRootDir() + "/webView/");
        if (!file.exists()) {
            boolean suc = file.mkdirs();
            if (!suc) {
                file = context.getCacheDir();
            }
        }
        return file;
    }



    /**
     * 取得文件夹大小
     *
     * @param file
     * @return
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] fileList = file.listFiles();
        for (int i = 0; fileList != null && i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                size = size + getFolderSize(fileList[i]);
            } else {
                size = size + fileList[i].length();
            }
        }
        return size;
    }

    /**
     * Deletes depth-first. It stops at the first child that cannot be removed, returns false and
     * leaves the remaining entries. A plain file or missing path skips the loop and goes straight
     * to delete(); null gives false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; children != null && i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        if (dir != null) {
            return dir.delete();
        } else {
            return false;
        }
    }


    /**
     * Uses thresholds of 1024, 1024² and 1024³ with two decimals. For example, 500 gives
     * "500.00B", 1536 gives "1.50K" and 1048576 gives "1.00M". DecimalFormat follows the default
     * locale, so the decimal separator can be a comma.
     */
    public static String FormetFileSize(long fileS) {// 转换文件大小
        DecimalFormat df = new DecimalFormat("#0.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }


    /**
     * 将对象转换为int，为空或转换失败时返回0，不抛出异常
     *
     * @return
     */
    public static int Obj2Int(Object intObj) {
        int ret = 0;
        if (null == intObj) {
            return ret;
        }

        // A Double 3.0 becomes "3.0", which Integer.valueOf rejects, so it returns 0. Text beyond
        // int range also returns 0.
        String intStr = String.valueOf(intObj);

        if (0 == intStr.length()) {
            return 0;
        }

        try {
            ret = Integer.valueOf(intStr);
        } catch (Exception e) {
            LogUtil.e(TAG, "Obj2Int catch exception:" + e.getMessage());
        }
        return ret;
    }


    public static Map<String, String> getWebviewHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Fixed values that do not follow the build's own version or channel.
        headers.put("version", "3.3.0");
        headers.put("app", "android");
        headers.put("channel", "standard");
        headers.put("release", "1");
        return headers;
    }




    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getPkgName(Context context) {
        return context.getPackageName();
    }
}
