/*
 * Drives a camera barcode scanner and routes each decoded text. onResume opens the camera right
 * away if the preview surface exists; otherwise surfaceCreated opens it later, and initCamera then
 * builds the CaptureActivityHandler that delivers results to handleDecode. HTTP(S) text opens in
 * an in-app page when the host check passes, and otherwise goes to an ACTION_VIEW intent. Other
 * text is posted to the server, whose type flag selects OTT login, set-top box binding, or the
 * same intent. The static camera is shared by the flash toggle and surface teardown; onPause stops
 * decoding and closes the driver, and onDestroy reports a statistics event built from scanName.
 */
package com.lanvezo.app.pluginhome.zxing;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import bestv.commonlibs.model.BindBoxModel;
import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.info.StatisticsInfo;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.StringTool;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginhome.model.user.CodeScanTypeModel;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.operation.ott.OttLoginActivity;
import com.lanvezo.app.pluginhome.util.StatisticsUtil;
import com.lanvezo.app.pluginhome.util.UrlUtil;
import com.lanvezo.app.pluginhome.view.CustomTitleView;
import com.lanvezo.app.pluginhome.view.dialog.UserHintDialog;
import com.lanvezo.app.pluginhome.zxing.camera.CameraManager;
import com.lanvezo.app.pluginhome.zxing.decoding.CaptureActivityHandler;
import com.lanvezo.app.pluginhome.zxing.decoding.InactivityTimer;
import com.lanvezo.app.pluginhome.zxing.view.ViewfinderView;
import com.lanvezo.app.stbbinder.StbBinder;
import com.lanvezo.app.stbbinder.StbBinderCallBack;
import com.lanvezo.app.stbbinder.StbBinderData;
import com.lanvezo.app.stbbinder.StbToast;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements SurfaceHolder.Callback so the camera is opened only once the preview surface has been
 * created.
 */
public class CodeScanActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Stays null until initCamera succeeds, and is reset to null in onPause so the next initCamera
     * builds a fresh handler.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Tells onResume whether it can open the camera at once or must wait for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Set only to null in this class, so the handler always receives null formats and a null
     * character set.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Static, so it is shared by every instance; initCamera assigns it, and the flash toggle and
     * surfaceDestroyed read it.
     */
    private static Camera camera;
    /**
     * A non-empty value marks the scan as a success in the onDestroy statistics event; only the
     * server's generic branch sets a real value.
     */
    private String scanName;    //扫码名称
    /**
     * Filled from the scanned code once the server accepts a bind request, and saved only when the
     * binder reports success.
     */
    private String boxId;


    @Override
    public String getPageName() {
        return "richScan_page";
    }

    /**
     * Starts the scanner from any context and applies the shared page transition.
     */
    public static void showActivity(Context context) {
        Intent intent = new Intent(context, CodeScanActivity.class);
        context.startActivity(intent);
        PageUtil.doPageAnimStartActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // Must run before any CameraManager.get() call in onResume, onPause or initCamera.
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        CustomTitleView mCustomTitleView = (CustomTitleView) findViewById(R.id.top_bar);
        mCustomTitleView.setTitle("扫一扫");
        mCustomTitleView.getRightButton().setVisibility(View.GONE);
        mCustomTitleView.setTopBarMar();
        mCustomTitleView.setActivity(this);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        viewfinderView.setOnViewClick(new ViewfinderView.OnViewClick() {
            @Override
            public void onClick(float x, float y,boolean isOpen) {
                // The viewfinder's isOpen flag picks torch or off, and the choice is written back
                // through the camera's parameters.
                if (isOpen){
                    Camera.Parameters mParams = camera.getParameters();
                    mParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(mParams);
                }else {
                    Camera.Parameters mParams = camera.getParameters();
                    mParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(mParams);
                }


            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // A surface that survived a pause can be used at once; otherwise the callback registered
        // below triggers initCamera from surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push-buffer surfaces are required for camera preview on old Android versions and are
            // ignored on newer ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The beep plays only in normal ringer mode, so silent and vibrate modes mute it, while
        // vibration below stays on in every mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Decoding stops before the driver closes, so no frame reaches a closed camera; nulling
        // the handler lets initCamera create a new one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        JSONObject jsonObject = new JSONObject();
        try {
            // True only when scanName is non-empty, so failed lookups, which set it to "", and the
            // login, bind and URL paths all report false.
            Boolean isSuccess = false;
            if (scanName != null && scanName.length() > 0) {
                isSuccess = true;
            }
            jsonObject.put("source", StatisticsInfo.getSourcePageName());
            jsonObject.put("isSuccess", isSuccess);
            jsonObject.put("scanName", scanName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsUtil.onSensorEvent("richScan", jsonObject);
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Called with each decoded result: it signals the user, freezes the viewfinder, then chooses a
     * route from the text.
     */
    public void handleDecode(final Result obj, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        viewfinderView.stopScan();
        final String resultString = obj.getText();
        LogUtil.e("hxt", "resultString:" + resultString);
        if (StringTool.isEmpty(resultString)) {
            Toast.makeText(CodeScanActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            if (resultString.startsWith("http://") || resultString.startsWith("https://")) {
                jumpWebView(resultString);
            } else {
                //利用扫码识别OTT用户登录(扫码类型识别)
                try {
                    // TreeMap keeps the keys in alphabetical order ("content" before "token") when
                    // the form body is built.
                    TreeMap<String, String> treeMap = new TreeMap<String, String>();
                    treeMap.put("token", TokenInfo.getToken());
                    treeMap.put("content", resultString);
                    FormBody requestBody = ApiManager.getFromRequesrBody(treeMap);
                    ApiUser mApiUser = ApiManager.retrofit.create(ApiUser.class);
                    // The request runs on an IO thread and its callbacks on the main thread, so
                    // they can start activities and show toasts.
                    mApiUser.getCodeSacnType(requestBody).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CommonSubsciber<CodeScanTypeModel>() {
                        @Override
                        public void onResponse(CodeScanTypeModel object) {
                            // A flag of "1" leads to OTT login, "2" to box binding, and any other
                            // value to the generic intent with scanName recorded.
                            String checkFlag = object.data.check_flag;
                            if (checkFlag.equals("1")) {
                                //Ott 用户登录
                                doOttLogin(resultString);
                            } else if (checkFlag.equals("2")) {
                                bindBox(resultString);
                            } else {
                                scanName = resultString;
                                doCommonAction(resultString);
                            }
                        }

                        @Override
                        public void onErrorResponse(Throwable throwable, CommonModel errorModel) {
                            // On failure scanName becomes empty, so statistics record no success,
                            // but the text is still offered to other apps.
                            scanName = "";
                            doCommonAction(resultString);
                        }
                    });
                } catch (Exception e) {
                    // Only exceptions thrown while building or subscribing the request land here;
                    // asynchronous errors go to onErrorResponse.
                    Toast.makeText(CodeScanActivity.this, "[" + resultString + "] is not valid url", Toast.LENGTH_SHORT).show();
                    doCommonAction(resultString);
                }

            }
        }
    }

    private void doOttLogin(String code) {
        // Finishing the scanner keeps the back key from returning to it after login.
        OttLoginActivity.showActivty(this, code);
        finish();
    }

    private void jumpWebView(String resultString) {
        // URLs that pass the host check open in the app's own page through jump attribute "6"; all
        // others go to external apps.
        if (CodeScanUrlWhiteList.isWhiteList(resultString)) {
            CommonJumpModel commonJumpModel = new CommonJumpModel();
            commonJumpModel.attr = "6";
            commonJumpModel.url = resultString;
            commonJumpModel.name = "";
            JumpUtil.jumpByAttr(this, commonJumpModel);
        } else {
            doCommonAction(resultString);
        }
    }

    /**
     * Opens the text as a VIEW intent; if no app handles it, the raw text is shown as a toast. The
     * scanner closes in both cases.
     */
    private void doCommonAction(String resultString) {
        Uri uri = Uri.parse(resultString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
            PageUtil.doPageAnimStartActivity(CodeScanActivity.this);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(CodeScanActivity.this, resultString, Toast.LENGTH_SHORT).show();
        }
        finish();
    }


    private void bindBox(final String finalCode) {
        // A user who is not logged in is routed elsewhere, and the scanner stays open with nothing
        // bound.
        if (TextUtils.isEmpty(UserInfo.getUserId())) {
            JumpUtil.jumpByAttr(this, 1008811);
            return;
        }
        ApiUser mApiUser = ApiManager.retrofit.create(ApiUser.class);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", TokenInfo.getToken());
        String encodeCode;
        try {
            // The whole scanned text is URL-encoded as UTF-8 for service_info, and the raw text is
            // sent if that encoding is unsupported.
            encodeCode = URLEncoder.encode(finalCode, "utf8");
        } catch (UnsupportedEncodingException e) {
            encodeCode = finalCode;
        }
        params.put("service_info", encodeCode);
        RequestBody jsonRequestBody = ApiManager.getJsonRequesrBody(params);
        LogUtil.e("jun", "finalCode = " + finalCode);
        mApiUser
                .getTVBoxParam("user/bindBox", jsonRequestBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BindBoxModel>() {
                    @Override
                    public void call(BindBoxModel bindBoxModel) {
                        StbBinder stbBinder = StbBinder.getStbBinder(CodeScanActivity.this);
                        // The returned box data is stored as JSON in UserInfo before binding
                        // starts.
                        UserInfo.setTvBoxInfo(ModelUtil.getjson(bindBoxModel));
                        LogUtil.e("jun", "hehe" + stbBinder);
                        LogUtil.e("jun", ApiManager.gson.toJson(bindBoxModel).toString());
                        // The box id is the "bindboxuid" entry of the map UrlUtil builds from the
                        // scanned text, and it is null if that key is absent.
                        HashMap<String, String> map = UrlUtil.getMapValue(finalCode);
                        boxId = map.get("bindboxuid");
                        LogUtil.e("jun", "boxId = " + boxId);
                        StbBinderData stbBinderData = new StbBinderData();
                        stbBinderData.setBoxID(boxId);
                        stbBinderData.setBoxUrl(bindBoxModel.mob_domain);
                        LogUtil.e("jun", "boxurl = " + bindBoxModel.mob_domain);
                        stbBinderData.setXmppUrl(bindBoxModel.xmpp_domain);
                        LogUtil.e("jun", "xmppurl = " + bindBoxModel.xmpp_domain);
                        // The port arrives as a string and is parsed as a base-10 integer, for
                        // example "9000" becomes 9000.
                        stbBinderData.setPortID(Integer.valueOf(bindBoxModel.mob_port));
                        LogUtil.e("jun", "portid = " + bindBoxModel.mob_port);
                        stbBinderData.setUuID(UserInfo.getUserId());
                        LogUtil.e("jun", "uuid = " + UserInfo.getUserId());
                        // An empty user name falls back to the phone number as the nickname.
                        if (StringTool.isEmpty(UserInfo.getName())) {
                            //服务器返回的name可能只是空
                            stbBinderData.setNickName(UserInfo.getPhone());
                            LogUtil.e("jun", "nickname = " + UserInfo.getPhone());
                        } else {
                            stbBinderData.setNickName(UserInfo.getName());
                            LogUtil.e("jun", "nickname = " + UserInfo.getName());
                        }
                        stbBinder.setBinderData(stbBinderData);
                        LogUtil.e("jun", "hhh1" + stbBinder);
                        // The callbacks are registered before init so that any outcome the binder
                        // reports after init reaches them.
                        stbBinder.setCallBack(new StbBinderCallBack() {
                            @Override
                            public void binderSuccessCallBack() {
                                LogUtil.e("jun", "1binderSuccessCallBack");
                                StbToast.showToast(CodeScanActivity.this, "绑定成功");
                                // Persists the box id, returns RESULT_OK to a caller that started
                                // this screen for a result, and closes.
                                UserInfo.saveBoxId(boxId);
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void binderSuccessCallBack(com.lanvezo.smacksdk.xmpp.data.UserInfo userInfo) {
                                LogUtil.e("jun", "2binderSuccessCallBack");
                            }

                            @Override
                            public void binderFailCallBack(int failCode, String failString) {
                                LogUtil.e("jun", "3binderFailCallBack");
                                // Shows the binder's own failure text, then closes the scanner.
                                StbToast.showToast(CodeScanActivity.this, failString);
                                finish();
                            }
                        });
                        stbBinder.init(1001);
                        // The flag is set right after init, without waiting for either callback.
                        UserInfo.setBoxServiceFlag(true);


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e("hxt", "Exception:" + throwable.getMessage());
                        StbToast.showToast(CodeScanActivity.this, "绑定失败");
                        finish();
                    }
                });
    }

    @SuppressLint("ResourceAsColor")
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If opening fails, for example because camera permission is denied, a dialog appears
            // whose button closes the screen, and no handler is created.
            CameraManager.get().openDriver(surfaceHolder);
            CameraManager.get();
            // Kept in the static field so the flash toggle can change its parameters.
            camera = CameraManager.getCamera();
        } catch (Exception e) {
            UserHintDialog userHintDialog = new UserHintDialog(CodeScanActivity.this, "BesTV拍照权限被禁用", "请在授权管理软件中允许BesTV启用拍照权限");
            userHintDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CodeScanActivity.this.finish();
                }
            });
            userHintDialog.show();
            return;
        }
        // Creates the handler only when none exists, so repeated surface callbacks do not start a
        // second decode loop.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // hasSurface is set before initCamera, so a repeated create callback cannot open the
        // camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        // The preview is stopped only if a camera was obtained; onPause closes the driver itself.
        if (camera != null){
            CameraManager.get().stopPreview();
        }
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * The beep plays at 10% of full volume on both channels, and the vibration lasts 200 ms.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;

    private void initBeepSound() {
        // The player is built once, and only when beeping is allowed, so a muted ringer leaves it
        // null and no beep plays.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // Reads the beep sound from a raw resource through its file descriptor, offset and
            // length.
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On a load error the player is dropped, so later scans vibrate without a beep.
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play so the next start plays the beep from its beginning.
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Size changes are ignored; the camera is opened only from surfaceCreated or onResume.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

}
