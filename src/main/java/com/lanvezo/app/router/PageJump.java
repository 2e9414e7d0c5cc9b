/*
 * Static helpers that open app screens from a Context. Most of them build an explicit Intent,
 * naming the target activity either as a class-name string inside packageName or as a class
 * literal. They attach the caller's JSON text as the "json" extra, call startActivity, and then
 * call PageUtil.doPageAnimStartActivity on the same context. Some entries first check user state
 * from UserInfo: a missing user id sends the user to the login screen instead, and a missing phone
 * number only shows a toast. The VR entry also needs an Activity context and a network connection.
 * The news page entry reads fields out of the JSON rather than forwarding it.
 */
package com.lanvezo.app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import bestv.commonlibs.net.info.UserInfo;
import bestv.commonlibs.net.util.NetWorkUtil;
import bestv.commonlibs.util.AndroidTool;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.ToastUtil;

import com.lanvezo.app.paper.PaperPreviewActivity;
import com.lanvezo.app.pluginhome.operation.personcenter.BindTvBoxActivity;
import com.lanvezo.app.pluginhome.operation.personcenter.MemberActivity;
import com.lanvezo.app.pluginhome.operation.personcenter.RedeemCodeActivity;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomWebPageActivity;
import com.lanvezo.app.pluginhome.zxing.CodeSacnPermissionActivity;
import com.lanvezo.app.pluginplayer.download.activity.DownloadActivity;

import org.json.JSONObject;

public class PageJump {
	/**
	 * The package half of every setClassName target here. Methods that use setClass with a class
	 * literal resolve against the context's own package instead. Nothing in this class reassigns
	 * it.
	 */
	private static String packageName =  "com.lanvezo.pugongying";

	/**
	 * Opens the login screen with no extras. The tag argument is not read here. The gated methods
	 * below call this when UserInfo has no user id.
	 */
	public static void showLogin(Context ctx, String tag){
		Intent intent = new Intent();
		intent.setClassName(packageName, "com.lanvezo.app.pluginhome.operation.personcenter.login.LoginActivity");
		ctx.startActivity(intent);
		// Every method in this class makes this call right after startActivity on the same
		// context.
		PageUtil.doPageAnimStartActivity(ctx);
	}
	public static void bindPhone(Context ctx){
		Intent intent = new Intent();
		intent.setClassName(packageName, "com.lanvezo.app.pluginhome.operation.personcenter.user.BindPhoneActivity");
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}

	/**
	 * Always opens the vertical player, with no check on the JSON, unlike jump2PlayActivity.
	 */
	public static void jump2VerticalPlayActivity(Context ctx, String json){
		Intent intent = new Intent();
		intent.setClassName(packageName, "com.lanvezo.app.pluginplayer.player.activity.VideoShowVerticalActivity");
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}

	public static void jump2PlayActivity(Context ctx, String json){
		Intent intent = new Intent();

		// A plain substring test on the raw JSON text, not a parse. {"attr":"29"} opens the
		// vertical player, but {"attr": "29"} (with a space) or {"attr":29} (a number) opens the
		// standard player. A null json throws NullPointerException here before any intent is
		// built.
		if (json.contains("\"attr\":\"29\"")){
			intent.setClassName(packageName, "com.lanvezo.app.pluginplayer.player.activity.VideoShowVerticalActivity");
		}else{
			intent.setClassName(packageName, "com.lanvezo.app.pluginplayer.player.activity.VideoShowActivity");
		}
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}

	public static void jump2Category(Context ctx, String json){
		Intent intent = new Intent();
		intent.setClassName(packageName, "com.lanvezo.app.pluginhome.operation.column.ColumnViewActivity");
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}


	public static void jump2WebView(Context ctx, String json){
		Intent intent = new Intent();
		intent.setClassName(packageName, "com.lanvezo.app.pluginhome.operation.discover.WebPageActivity");
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}

	//跳转到外部浏览器
	public static void jumpToBrowser(Context ctx, String json){
		// Hands the string unchanged to AndroidTool. No "json" extra is added and no page
		// animation call is made.
		AndroidTool.jumpToBrowser(ctx,json);
	}

	public static void jump2VrPlayActivity(Context ctx, String json){
		// Only an Activity context gets past this point. A null context or, for example, an
		// Application context shows a toast and opens nothing.
		if (null == ctx || !(ctx instanceof Activity)) {
			ToastUtil.showToast(ctx, "无法打开VR播发器");
			return;
		}
		// 只提示设备条件，不阻止跳转
		canPlayVr(ctx);
		// After the device check, the network check is the only thing that can stop the jump. With
		// no connection, the network message is shown and nothing starts.
		if (!NetWorkUtil.isNetWorkConnected(ctx)) {
			ToastUtil.showToast(ctx, UNSUPPORT_NETWORK_MESSAGE);
			return;
		}

		Intent intent = new Intent();
		intent.setClassName(packageName, "com.lanvezo.app.pluginplayer.panorama.VrPlayerActivity");
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}

	public static final String UNSUPPORT_SDK_MESSAGE = "您的SDK版本过低, 无法观看VR节目";
	public static final String UNSUPPORT_DPI_MESSAGE = "您的手机分辨率过低, 无法观看VR节目";
	public static final String UNSUPPORT_NETWORK_MESSAGE = "无网络条件下，无法观看VR节目";
	/**
	 * Runs three checks in order, and the first one that fails shows its toast and returns false.
	 * The SDK level must be at least 17. Both pixel dimensions must be at least 1080. Both xdpi
	 * and ydpi must be at least 360. For example, a 1080x1920 screen at 320 xdpi passes the first
	 * two checks, fails the density check, shows the resolution message and returns false.
	 */
	public static boolean canPlayVr(Context ctx) {
		if(Build.VERSION.SDK_INT < 17) {
			ToastUtil.showToast(ctx, UNSUPPORT_SDK_MESSAGE);
			return false;
		}
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		// Both sides are compared to the same bound, so the result does not depend on the current
		// orientation.
		if(dm.heightPixels < 1080 || dm.widthPixels < 1080) {
			ToastUtil.showToast(ctx, UNSUPPORT_DPI_MESSAGE);
			return false;
		}
		// Shares its message with the pixel-size check, so the toast alone does not tell which
		// check failed.
		if(dm.xdpi < 360 || dm.ydpi < 360) {
			ToastUtil.showToast(ctx, UNSUPPORT_DPI_MESSAGE);
			return false;
		}
		return true;
	}

	public static void jump2TextLiveActivity(Context ctx, String json){

		Intent intent = new Intent();
		intent.setClassName(packageName, "com.lanvezo.app.pluginplayer.textlive.TextLiveActivity");
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}

	public static void jump2MatcListwActivity(Context ctx, String json){

		Intent intent = new Intent();
		intent.setClassName(packageName, "com.lanvezo.app.pluginhome.operation.match.MatchListActivity");
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}

	public static void jump2HuodongWebviewActivity(Context ctx, String json){
		Intent intent = new Intent();
		intent.setClassName(packageName, "com.lanvezo.app.pluginwebview.ui.HuodongWebviewActivity");
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}

	public static void jump2TlbActivity(Context ctx, String json){
		// TextUtils.isEmpty covers both null and "". Without a user id the login screen opens, and
		// this json is not passed on to it.
		if (TextUtils.isEmpty(UserInfo.getUserId())) {
			showLogin(ctx, "");
		} else {
			Intent intent = new Intent();
			// This class name sits outside the usual prefix but is still looked up inside
			// packageName.
			intent.setClassName(packageName, "bestv.pluginwebview.ui.TlbWebviewActivity");
			intent.putExtra("json", json);
			ctx.startActivity(intent);
			PageUtil.doPageAnimStartActivity(ctx);
		}
	}

	public static void jump2OpgActivity(Context ctx, String json){
		// Unlike the user-id gates, a missing phone number only shows a toast; no login screen
		// opens. This toast call is given no context.
		if (TextUtils.isEmpty(UserInfo.getPhone())) {
			ToastUtil.showToast("请登录或绑定手机号");
		} else {
			Intent intent = new Intent();
			intent.setClassName(packageName, "com.lanvezo.app.pluginwebview.ui.OpgActivity");
			intent.putExtra("json", json);
			ctx.startActivity(intent);
			PageUtil.doPageAnimStartActivity(ctx);
		}
	}

	public static void jump2FavActivity(Context ctx, String json){

		Intent intent = new Intent();
		intent.setClassName(packageName, "com.lanvezo.app.pluginhome.operation.personcenter.fav.FavActivity");
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}

	public static void jump2HistoryListActivity(Context ctx, String json){

		Intent intent = new Intent();
		intent.setClassName(packageName, "com.lanvezo.app.pluginhome.operation.personcenter.history.HistoryActivity");
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}

	/**
	 * Opens the same activity as jump2MemberActivity but skips the login check.
	 */
	public static void jump2VipActivity(Context ctx, String json){

		Intent intent = new Intent();
		// setClass with a class literal targets the activity in the context's own package rather
		// than packageName.
		intent.setClass(ctx, MemberActivity.class);
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}

	public static void jump2SettingActivity(Context ctx, String json){

		Intent intent = new Intent();
		intent.setClassName(packageName, "com.lanvezo.app.pluginhome.operation.personcenter.setting.SettingActivity");
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}

	public static void jump2UserInfoActivity(Context ctx, String json) {
		Intent intent = new Intent();
		intent.setClassName(packageName, "com.lanvezo.app.pluginhome.operation.personcenter.login.UserInfoActivity");
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}

	/**
	 * Targets the same activity class as jump2HistoryListActivity.
	 */
	public static void jump2PrizeListActivity(Context ctx, String json){

		Intent intent = new Intent();
		intent.setClassName(packageName, "com.lanvezo.app.pluginhome.operation.personcenter.history.HistoryActivity");
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}

	public static void jump2DeliverAddressActivity(Context ctx, String json){

		Intent intent = new Intent();
		intent.setClassName(packageName, "com.lanvezo.app.pluginhome.operation.personcenter.login.DeliverActivity");
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}

	public static void jump2SearchActivity(Context ctx, String json){
		Intent intent = new Intent();
		intent.setClassName(packageName, "com.lanvezo.app.pluginhome.operation.search.SearchActivity");
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}


	public static void jump2CodescanActivity(Context ctx, String json) {
		Intent intent = new Intent();
		intent.setClass(ctx, CodeSacnPermissionActivity.class);
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}

	public static void jump2DownloadlistActivity(Context ctx, String json) {
		Intent intent = new Intent();
		intent.setClass(ctx, DownloadActivity.class);
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}

	public static void jump2MianliuActivity(Context ctx, String json) {
		Intent intent = new Intent();
		intent.setClass(ctx, UnicomWebPageActivity.class);
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}
	public static void jump2BindTvBoxActivity(Context ctx, String json) {
		Intent intent = new Intent();
		intent.setClass(ctx, BindTvBoxActivity.class);
		intent.putExtra("json", json);
		ctx.startActivity(intent);
		PageUtil.doPageAnimStartActivity(ctx);
	}
	public static void jump2MemberActivity(Context ctx, String json) {
		if (TextUtils.isEmpty(UserInfo.getUserId())) {
			showLogin(ctx, "");
		} else {
			Intent intent = new Intent();
			intent.setClass(ctx, MemberActivity.class);
			intent.putExtra("json", json);
			ctx.startActivity(intent);
			PageUtil.doPageAnimStartActivity(ctx);
		}
	}
	/**
	 * Does not forward json. It reads "name" and "tagId" and passes them as the "title" and "type"
	 * extras. For example, {"name":"Sports","tagId":"12"} gives title "Sports" and type "12". If
	 * either key is missing, getString throws, so nothing opens.
	 */
	public static void jump2NewsPageActivity(Context ctx, String json){
		try{
			JSONObject jsonObject=new JSONObject(json);
			String name=jsonObject.getString("name");
			String tagId=jsonObject.getString("tagId");
			Intent intent = new Intent(ctx, PaperPreviewActivity.class);
			intent.putExtra("title", name);
			intent.putExtra("type", tagId);
			ctx.startActivity(intent);
			PageUtil.doPageAnimStartActivity(ctx);

		}catch (Exception e){
			// Any failure, whether in parsing or in starting the activity, ends here. Only the
			// message is logged, and the caller gets no signal.
			LogUtil.e("jump2NewsPageActivity",e.getLocalizedMessage());

		}

	}

	/**
	 * Uses the same user-id gate as jump2TlbActivity and jump2MemberActivity: without an id, the
	 * login screen opens in place of the redeem screen.
	 */
	public static void jump2RedeemCodeActivity(Context ctx, String json) {
		if (TextUtils.isEmpty(UserInfo.getUserId())) {
			showLogin(ctx, "");
		} else {
			Intent intent = new Intent();
			intent.setClass(ctx, RedeemCodeActivity.class);
			intent.putExtra("json", json);
			ctx.startActivity(intent);
			PageUtil.doPageAnimStartActivity(ctx);
		}
	}
}
