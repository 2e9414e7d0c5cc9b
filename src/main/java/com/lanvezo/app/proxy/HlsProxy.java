/*
 * Wraps sessions of a native HLS library behind Java objects. The first create call or
 * getFileCacheDir call runs init_proxy once, which sets up the on-disk cache, creates the shared
 * session map and stores an IJniCallback in c.gCallback. Each create call gets a native handle
 * from NativeHlsBridge and files the object in gProxyList under its session id. Every later
 * instance method passes that handle to the matching native call. Native events arrive with a
 * session id, are looked up in gProxyList and are forwarded to that session's HlsProxyListener.
 * destroy must come last, since it drops the map entry and zeroes the handle.
 */
package com.lanvezo.app.proxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.lanvezo.app.w.c;
import com.lanvezo.app.w.NativeHlsBridge;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HlsProxy {
    /**
     * Native session handle returned by NativeHlsBridge; it is 0 after destroy or after a failed
     * create2, and checkValid treats 0 as no session.
     */
    private long handle;
    private String mSid;
    private String mUrl;
    /**
     * Private copy of the last non-empty header map given to a create call or to resetUrl; it
     * stays null when none was given.
     */
    private HashMap<String, String> mHeaders;

    private HlsProxyListener mListener=null;
    /**
     * Gates only the forwarding of onHlsProxyDebugLog; it is set through setDebugLog.
     */
    private boolean isDebugLogEnabled = false;
    /**
     * Records tslogStart and tslogStop calls on the Java side; the native state is not queried.
     */
    private boolean isTslogLaunched = false;

    /**
     * Private so that sessions come only from the static factories, which also set the handle and
     * register the map entry.
     */
    private HlsProxy(){

    }

    public static boolean isGlobalInitialized = false;
    /**
     * Keyed by session id. Every native callback resolves its session through this map, so an
     * object not in it gets no events, whether it was destroyed or replaced by a later create with
     * the same id. The map is null until init_proxy runs.
     */
    public static HashMap<String, HlsProxy> gProxyList;
    /**
     * Keeps its initial value when the external cache directory is missing, is not a directory or
     * is not writable.
     */
    public static String cacheDirPath = "";
    /**
     * Runs once per process, guarded by isGlobalInitialized in the callers. NativeHlsBridge.init
     * is skipped when there is no writable external cache dir, but the callback object is stored
     * in either case.
     */
    private static void init_proxy(Context ctx)
    {
        gProxyList = new HashMap<>();
        File cacheDir = ctx.getExternalCacheDir();
        if (null != cacheDir && cacheDir.isDirectory() && cacheDir.canWrite() )
        {
            cacheDirPath = cacheDir.getAbsolutePath();
            // hls用的缓存路径
            String hlsCacheDir = cacheDirPath + "/bestv_video_cache";
            File hlsDir = new File(hlsCacheDir);
            if (!hlsDir.exists()) {
                hlsDir.mkdirs();
            }
            // The native library gets the subdirectory, while getFileCacheDir returns its parent
            // directory.
            NativeHlsBridge.init(hlsCacheDir);
        }
        c.gCallback = new IJniCallback() {
            @Override
            public void onHlsSessionErrorCallback(String sessionid, int errortype, String errormsg) {
                HlsProxy proxy = gProxyList.get(sessionid);
                // errortype is used as an ordinal into EnumHlsProxyErrorType, so it must lie
                // within the enum's value range.
                EnumHlsProxyErrorType error = EnumHlsProxyErrorType.values()[errortype];
                // The listed error types stop both the download and the proxy before the listener
                // is told; any other type only reaches the listener.
                switch ( error ){
                    case Error_ConnectionFailed:
                    case Error_AccessInvalid:
                    case Error_DataRecvFailed:
                    case Error_DataFormatError:
                    case Error_ReadFailed:
                    case Error_WriteFailed:
                    case Error_Unknown:{
                        if (proxy != null) {
                            proxy.stopDownload();
                            proxy.stopProxy();
                        }
                    }break;
                    default: break;
                }
                // The listener is notified only while the session is still in gProxyList and has a
                // listener set.
                if(proxy != null && proxy.mListener!=null)
                    proxy.mListener.onHlsProxyError(proxy, error ,errormsg);
            }

            @Override
            public void onHlsProxyLogCallback(String sessionid, String logmsg) {
                HlsProxy proxy = gProxyList.get(sessionid);
                // Log lines are dropped unless setDebugLog(true) was called on that session.
                if(proxy != null && proxy.mListener!=null && proxy.isDebugLogEnabled)
                    proxy.mListener.onHlsProxyDebugLog(proxy ,logmsg );
            }

            @Override
            public void onHlsProxyDownloadProgressCallback(String sessionid, float progress_rate, long completed_size, long total_size) {
                HlsProxy proxy = gProxyList.get(sessionid);
                if(proxy != null && proxy.mListener!=null )
                    proxy.mListener.onHlsProxyDownloadProgress(proxy ,progress_rate ,completed_size ,total_size );
            }

            @Override
            public void onHlsProxyDownloadCompleteCallback(String sessionid, long total_size) {
                HlsProxy proxy = gProxyList.get(sessionid);
                if(proxy != null && proxy.mListener!=null )
                    proxy.mListener.onHlsProxyDownloadComplete(proxy ,total_size );
            }

            @Override
            public void onHlsProxyDownloadSnapshotCallback(String sessionid, final byte[] snapshot_data, final int width, final int height) {
                HlsProxy proxy = gProxyList.get(sessionid);
                if(proxy != null && proxy.mListener!=null )
                {
                    try {
                        // The native frame is NV21 YUV data. It is converted by compressing it to
                        // JPEG at quality 80 and then decoding that JPEG into a Bitmap of the same
                        // width and height.
                        YuvImage image = new YuvImage(snapshot_data, ImageFormat.NV21, width, height, null);
                        if( image != null )
                        {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            image.compressToJpeg(new Rect(0, 0, width, height), 80, stream);

                            Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
                            // If decoding fails, the listener is not called. Any exception during
                            // the conversion is printed and swallowed, so the listener just gets
                            // no snapshot.
                            if( bmp != null )
                            {
                                proxy.mListener.onHlsProxyDownloadSnapshot(proxy ,bmp ,width ,height );
                            }
                            stream.close();
                        }
                    } catch ( Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        };
    }

    // 创建HLSProxy应用程序会话对象
    public static HlsProxy createWithUrl(Context ctx, String url, Map<String,String> headers)
    {
        // The session id is the uppercase hex MD5 of the url, so two calls with the same url share
        // an id and the second replaces the first in gProxyList.
        return createWithSessionId(ctx ,encryptMD5(url) ,url ,headers );
    }

    /**
     * Builds {"headers":[...]} with one "Key: Value" string per entry, in the map's iteration
     * order. For example, a single entry User-Agent to abc gives {"headers":["User-Agent: abc"]}.
     * headers must be non-null, and a JSONException yields an empty string.
     */
    private static String formatHeaders(Map<String, String> headers ){
        String res = "";
        try{
            JSONObject jsonObjHeaders = new JSONObject();
            JSONArray jsonArrHeaders = new JSONArray();
            for (String key : headers.keySet()) {
                String item = String.format( "%s: %s", key ,headers.get(key));
                jsonArrHeaders.put(item);
            }
            jsonObjHeaders.put("headers" ,jsonArrHeaders);
            res = jsonObjHeaders.toString();
        }catch (JSONException ex){

        }
        return res;
    }


    // 创建HLSProxy应用程序会话对象
    public static HlsProxy createWithSessionId(Context ctx, String Sid, String url, Map<String,String> headers)
    {
        // 1.第一次调用，全局初始化HLS库
        if(!isGlobalInitialized){
            init_proxy(ctx);
            isGlobalInitialized = true;
        }

        // 2.创建会话对象
        HlsProxy proxy = new HlsProxy();
        // A proxy is returned and registered here even if NativeHlsBridge.create yields 0; use
        // checkValid to detect that case.
        proxy.mUrl = url;
        proxy.mSid = Sid;
        String jsonOpt = "";
        // Null or empty headers leave mHeaders null and pass an empty option string to the native
        // create.
        if( headers != null && headers.size()>0 )
        {
            proxy.mHeaders = new HashMap<>(headers);
            jsonOpt = formatHeaders(proxy.mHeaders);
        }
        proxy.handle = NativeHlsBridge.create(proxy.mSid, proxy.mUrl, jsonOpt);
        // put replaces any earlier proxy with the same Sid, and that earlier proxy then stops
        // receiving callbacks.
        gProxyList.put(Sid ,proxy);
        return proxy;
    }

    /**
     * Attaches to a session by id alone, without url or headers. It returns null and registers
     * nothing when NativeHlsBridge.create2 gives a 0 handle.
     */
    public static HlsProxy createWithSessionId(Context ctx, String Sid)
    {
        // 1.第一次调用，全局初始化HLS库
        if(!isGlobalInitialized){
            init_proxy(ctx);
            isGlobalInitialized = true;
        }

        // 2.创建会话对象
        HlsProxy proxy = null;
        long new_handle = NativeHlsBridge.create2(Sid);
        if( new_handle != 0 )
        {
            proxy = new HlsProxy();
            proxy.mSid = Sid;
            proxy.handle = new_handle;
            gProxyList.put(Sid ,proxy);
        }
        return proxy;
    }

    // 更新播放url
    public boolean resetUrl(String newUrl, Map<String,String> headers){
        this.mUrl = newUrl;
        String jsonOpt = "";
        if( headers != null && headers.size()>0 )
        {
            mHeaders = new HashMap<>(headers);
            jsonOpt = formatHeaders(mHeaders);
        }
        // mUrl is updated before the native call, whatever that call returns. With null or empty
        // headers, mHeaders keeps its earlier value but the native call receives an empty option
        // string.
        return NativeHlsBridge.reseturl(this.handle ,this.mUrl ,jsonOpt );
    }

	// 是否启用回调log信息
    public void setDebugLog( boolean isEnabled ){
        this.isDebugLogEnabled = isEnabled;
    }

    // 获取会话sessionid
    public String getSessionId(){ return this.mSid; }
	
	// 永久释放资源，销毁Hls Proxy的最后阶段
    public void destroy(){
        // Removing the entry first means native callbacks arriving after this point find no
        // session. Clearing the listener also stops callbacks that already hold this object. The
        // handle is zeroed last, so checkValid then reports false.
        gProxyList.remove(this.mSid);
        this.mListener = null;
        NativeHlsBridge.destroy(this.handle);
        this.handle=0;
    }
	
	// 注册或取消Hls Proxy事件回调句柄
    public void setEventListener(HlsProxyListener listener){ this.mListener = listener;}
	
	// 获取当前配置的事件回调句柄
    public HlsProxyListener getListener(){ return this.mListener; }
	
	// 开启本地代理服务
    public void startProxy( ){
        NativeHlsBridge.proxystart(this.handle);
    }
	// 停止本地代理服务
    public void stopProxy( ){
        NativeHlsBridge.proxystop(this.handle);
    }
	// 获取本地代理链接url
    public String getProxyUrl( ){
        return NativeHlsBridge.getlocalurl(this.handle);
    }

    /**
     * Returns the log kept by the native session, whatever isDebugLogEnabled is set to.
     */
    public String getDebugLog(){
        return NativeHlsBridge.sessionlog(this.handle);
    }

    public Map<String, String> getStreamingReport(){
        String json_string   = NativeHlsBridge.sessionreport(this.handle);
        HashMap<String, String> map = new HashMap<>();
        // A null or empty report yields an empty map.
        if( json_string != null && json_string.length()>0){
            try{
                JSONObject jsonObj = new JSONObject(json_string);
                Iterator<String    > keys = jsonObj.keys();
                while( keys.hasNext() )
                {
                    String key = keys.next().toString();
                    // Each value is read with getString. If a JSONException stops the loop, the
                    // entries already copied are kept.
                    map.put(key ,jsonObj.getString(key));
                }
            }catch(JSONException ex)
            {
            }
        }
        return map;
    }

    // 获取上一个发生的错误信息
    public EnumHlsProxyErrorType getLastError(){
        int lastEr = NativeHlsBridge.lasterror(this.handle);
        // The native code is used directly as an ordinal, so it must be within the enum's range.
        return EnumHlsProxyErrorType.values()[lastEr];
    }
	// 返回本地代理的状态
    public boolean IsProxying(){
        return NativeHlsBridge.isproxying(this.handle);
    }
    public boolean IsDownloading(){
        return NativeHlsBridge.isdownloading(this.handle);
    }

    public Boolean isDownloadComplete() {
        return NativeHlsBridge.isdownloadcomplete(this.handle);
    }

    // 立即开始下载视频
    public void startDownload( ){
        NativeHlsBridge.downloadstart(this.handle);
    }
    //　立即关闭视频下载任务
    public void stopDownload( ){
        NativeHlsBridge.downloadstop(this.handle);
    }
	// 主动清理当前所有缓存
    public void cleanDownload( ){ NativeHlsBridge.downloadclean(this.handle); }
	// 返回当前的瞬时下载速度
    public int getDownloadSpeedKBps(){
        return NativeHlsBridge.getdownloadspeedkbps(this.handle);
    }
	// 返回当前的下载进度
    public float getDownloadProgress(){
        return NativeHlsBridge.getdownloadprogress(this.handle);
    }
	// 当前的视频下载的总共的数据字节数
    public long getDownloadTotalSize(){
        return NativeHlsBridge.getdownloadtotalsize(this.handle);
    }
	// 当前视频已下载的数据字节数
    public long getDownloadCompletedSize(){
        return NativeHlsBridge.getdownloadcompletedsize(this.handle);
    }

    // 获取hlscache文件路径
    public static String getFileCacheDir(Context ctx ) {
        // Runs the same one-time initialization as the create methods, so the path is set before
        // it is read.
        if(!isGlobalInitialized)
        {
            init_proxy(ctx);
            isGlobalInitialized = true;
        }
        return cacheDirPath;
    }

    // tslog
    public void tslogConfig(String appId ,String token ,int aliYunAppId ,Map<String,String> sessionInfos){
        // Session info is sent as a flat JSON object of its entries; for example, a map with uid
        // to 7 becomes {"uid":"7"}.
        synchronized (this)
        {
            String jsonOpt = formatSessionInfo(sessionInfos);
            NativeHlsBridge.tslogconfig(this.handle ,appId ,token ,aliYunAppId ,jsonOpt );
        }
    }

    public void tslogConfigAddSuperValue(String superKey ,String superValue){
        synchronized (this) {
            NativeHlsBridge.tslogconfigaddsupervalue(this.handle ,superKey ,superValue);
        }
    }

    public void tslogStart(){
        synchronized (this) {
            // The flag changes inside the same lock as the native call, so it stays paired with
            // the change in tslogStop.
            this.isTslogLaunched = true;
            NativeHlsBridge.tslogstart(this.handle);
        }
    }

    public void tslogStop(){
        synchronized (this) {
            this.isTslogLaunched = false;
            NativeHlsBridge.tslogstop(this.handle);
        }
    }

    public boolean tslogLaunched(){ return this.isTslogLaunched; }

    /**
     * Writes one top-level key per map entry. infos must be non-null, and a JSONException yields
     * an empty string.
     */
    private static String formatSessionInfo(Map<String, String> infos ){
        String res = "";
        try{
            JSONObject jsonObjHeaders = new JSONObject();
            for (String key : infos.keySet()) {
                jsonObjHeaders.put(key ,infos.get(key));
            }
            res = jsonObjHeaders.toString();
        }catch (JSONException ex){

        }
        return res;
    }

    //md5加密
    private static String encryptMD5(String password) {
        byte[] secretBytes = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII urls the digest depends
            // on that encoding.
            md5.update(password.getBytes());
            secretBytes = md5.digest();
            password = bytesToHexString(secretBytes);
        } catch (NoSuchAlgorithmException e) {
            // When MD5 is unavailable, the fallback is the decimal String.hashCode of the input,
            // which is shorter than the hex form and can be negative.
            password = String.valueOf(password.hashCode());
        }

        return password;
    }

    private static String bytesToHexString(byte[] bytes) {    //bytes转换成十六进制
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives 255 and hex
            // "ff". A one-digit result, such as "a" for 10, is padded to "0a". Each pair is
            // uppercased, so a 16-byte MD5 gives 32 characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * True only for a non-null proxy whose handle is non-zero, that is, one that got a handle and
     * has not been destroyed.
     */
    public static boolean checkValid(HlsProxy proxy ){
        boolean res = false;
        if( proxy != null )
        {
            if( proxy.handle != 0 )
                return true;
        }
        return res;
    }
}
