/*
 * Receives touches on an ad view together with the ad pod and material touched, and returns a
 * boolean.
 */
package cn.com.qualezo.sdk.show.conListener;

import android.view.MotionEvent;
import android.view.View;

import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.base.entity.MMaterial;

public interface AdTouchListener {

    boolean onAdTouch(View view, MotionEvent motionEvent, MAdPod adPod, MMaterial mMaterial);
}
