/*
 * Jump entry points. jumpByJson sends the JSON as a broadcast inside the app's own package.
 * jumpByAttr hands JSON, built from a CommonJumpModel by ModelUtil where needed, straight to
 * AttrJump.
 */
package com.lanvezo.app.router;

import android.content.Context;
import android.content.Intent;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.app.MainApplication;

/**
 *
 * 该类用于跳转，统一写跳转逻辑
 */
public class Router_Jump {

	/**
	 * Read once, when the class is initialized. If it is null at that moment, jumpByJson does
	 * nothing for the rest of the process.
	 */
	private static Context ctx = MainApplication.getContext();

	// 通过广播把跳转数据交给接收方处理
	public static void jumpByJson(String json) {
		if(ctx == null) { return; }

		Intent intent = new Intent();
		intent.putExtra("json", json);
		intent.setAction("com.lanvezo.app.jump");
		// Restricting the broadcast to this package means only receivers in the same app get the
		// "com.lanvezo.app.jump" action.
		intent.setPackage(ctx.getPackageName());

		ctx.sendBroadcast(intent);
	}

	/**
	 * Converts the model to a JSON string and then takes the same path as the String overload.
	 */
	public static void jumpByAttr(Context context, CommonJumpModel commonJumpModel) {

		jumpByAttr(context, ModelUtil.getjson(commonJumpModel));

	}

	public static void jumpByAttr(Context context, String json) {

		AttrJump.jumpByAttr(context, json);
	}
}
