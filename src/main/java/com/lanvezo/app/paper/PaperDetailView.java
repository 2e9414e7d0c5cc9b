/*
 * Draws one bitmap at the view's width: onDraw scales it by view width over bitmap width and
 * shifts it down by half the spare height, so a short page sits centred and a tall one starts at
 * the top.
 */
package com.lanvezo.app.paper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one newspaper page as a full-size bitmap, scaled to the view's width and centred
 * vertically; release() drops the bitmap.
 */
public class PaperDetailView extends View {
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();

    public PaperDetailView(Context context) {
        this(context, null);
    }

    public PaperDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void release() {
        bitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.getWidth() == 0) {
            return;
        }
        float scale = (float) getWidth() / bitmap.getWidth();
        matrix.setScale(scale, scale);
        // Example: a 1080×1920 view and a 540×600 bitmap give scale 2.0, drawn height 1200 and
        // offset (1920 − 1200) / 2 = 360; a negative offset clamps to 0.
        matrix.postTranslate(0, Math.max(0, (getHeight() - bitmap.getHeight() * scale) / 2));
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
