package com.lanvezo.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The level bar that VideoViewUI shows while a slide sets the volume or the brightness: a track
 * filled to the selected percentage.
 */
public class PlaySetSeekBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPosition = 0;

    public PlaySetSeekBar(Context context) {
        this(context, null);
    }

    public PlaySetSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * position is a percentage, 0 to 100.
     */
    public void setSelectPostion(int position) {
        mPosition = Math.max(0, Math.min(100, position));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = getHeight() / 3;
        int bottom = getHeight() - top;
        mPaint.setColor(Color.GRAY);
        canvas.drawRect(0, top, getWidth(), bottom, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(0, top, getWidth() * mPosition / 100f, bottom, mPaint);
    }
}
