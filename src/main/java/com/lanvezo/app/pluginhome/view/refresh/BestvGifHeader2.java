/*
 * Shows a pull-to-refresh header for the tkrefreshlayout library as one fixed GIF loading image,
 * centred horizontally and placed at the bottom of the header. The image is set once at
 * construction. The pull, release, animation and reset callbacks change nothing. onFinish reports
 * completion straight away with no closing animation of its own.
 */
package com.lanvezo.app.pluginhome.view.refresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bestv.commonlibs.util.UiUtil;

import com.lanvezo.app.R;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

import pl.droidsonroids.gif.GifImageView;

public class BestvGifHeader2 extends LinearLayout implements IHeaderView {


    private GifImageView mProgressView;

    public BestvGifHeader2(Context context) {
        super(context);
        initView(context);
    }

    public BestvGifHeader2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BestvGifHeader2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * All three constructors call this. Bottom gravity keeps the image against the lower edge of
     * the header however tall the header is pulled.
     */
    private void initView(Context context){
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mProgressView = new GifImageView(context);
        mProgressView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The 80dp box minus 20dp padding on each side leaves a 40x40dp area. FIT_XY stretches the
        // GIF to fill that area, even if this distorts its aspect ratio.
        mProgressView.setPadding(UiUtil.dp2px(20),UiUtil.dp2px(20),UiUtil.dp2px(20),UiUtil.dp2px(20));


        addView(mProgressView,UiUtil.dp2px(80),UiUtil.dp2px(80));
        mProgressView.setImageResource(R.drawable.bestv_loading);

    }
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {

    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {

    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
    }

    @Override
    public void onFinish(final OnAnimEndListener animEndListener) {
        // Calls back synchronously on the calling thread, so the header closes without any exit
        // animation.
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {

    }
}
