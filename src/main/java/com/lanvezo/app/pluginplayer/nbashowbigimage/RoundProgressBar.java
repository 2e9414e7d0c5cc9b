/*
 * Draws a grey full ring, a white arc over it clockwise from the top, and the percentage as text,
 * redrawing whenever max or progress is set.
 */
package com.lanvezo.app.pluginplayer.nbashowbigimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills as a download goes (progress of max), with the percentage in its middle.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // The content description carries the same percentage the ring shows.
        setContentDescription(percent() + "%");
        invalidate();
    }

    private int percent() {
        // Long math keeps large byte counts from overflowing: 30,000,000 of 60,000,000 gives 50,
        // where int math would wrap; max 0 or below, such as -1 for an unknown length, gives 0.
        return max <= 0 ? 0 : (int) (100L * progress / max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getResources().getDisplayMetrics().density * 4;
        // Subtracting the stroke keeps the ring inside the view: 200 px wide at density 2 gives
        // stroke 8, size 192 and a ring from 4 to 196.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        RectF ring = new RectF(stroke / 2, stroke / 2, stroke / 2 + size, stroke / 2 + size);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        canvas.drawOval(ring, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(ring, -90, 360f * percent() / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits size/12 below the centre so the digits look vertically centred.
        canvas.drawText(percent() + "%", ring.centerX(), ring.centerY() + size / 12, paint);
    }
}
