/*
 * Static picture helpers that each return a new bitmap and leave their inputs untouched. They make
 * a solid colour tile, a copy with rounded corners, a scaled copy, and a copy with one picture
 * centred on another. Chained together, they turn a colour tile and a scaled logo into the round
 * tile.
 */
package com.lanvezo.app.pluginplayer.textlive;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Pictures of the text live score table: a team logo scaled and laid on a round white tile.
 */
public class BitMapUtil {

    /**
     * Width and height must be positive, or createBitmap throws IllegalArgumentException.
     */
    public static Bitmap geColorBitMap(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static Bitmap getRoundCornerBitMap(Bitmap bitmap, int radius) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque rounded rectangle is drawn first as a mask. SRC_IN then keeps the bitmap's
        // pixels only where the mask is, leaving the corners transparent. Reversing the two draws
        // would give no clipping.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    public static Bitmap changeBitMapSize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** front centred on background, in a new picture. */
    public static Bitmap combineBitmap(Bitmap background, Bitmap front) {
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        // Offsets are half the size difference. A 100×100 background with a 60×60 front draws at
        // (20, 20). A front larger than the background gets negative offsets and is cropped evenly
        // on each side.
        new Canvas(out).drawBitmap(front, (out.getWidth() - front.getWidth()) / 2f, (out.getHeight() - front.getHeight()) / 2f, null);
        return out;
    }
}
