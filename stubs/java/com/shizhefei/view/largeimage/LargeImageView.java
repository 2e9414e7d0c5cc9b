// Replacement for the large-image viewer com.shizhefei.view.largeimage (no registry serves it;
// README, "Stand-ins"): shows an image decoded at a size that fits the screen and zooms it
// between the limits its hook gives.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

public class LargeImageView extends ImageView implements ILargeImageView {
    private CriticalScaleValueHook hook;
    private float scale = 1f;

    public interface CriticalScaleValueHook {
        float getMaxScale(LargeImageView view, int imageWidth, int imageHeight, float suggestMaxScale);

        float getMinScale(LargeImageView view, int imageWidth, int imageHeight, float suggestMinScale);
    }

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setCriticalScaleValueHook(CriticalScaleValueHook hook) {
        this.hook = hook;
    }

    /** Decodes the image at the largest sample size whose width still covers the screen. */
    public void setImage(BitmapDecoderFactory factory) {
        int screen = getResources().getDisplayMetrics().widthPixels;
        Bitmap full = factory.decode(1);
        int sample = 1;
        while (full != null && full.getWidth() / (sample * 2) >= screen) {
            sample *= 2;
        }
        setImageBitmap(sample == 1 ? full : factory.decode(sample));
        setScale(1f, 0, 0);
    }

    /** Zooms to scale (within the hook's limits) about the point (centerX, centerY). */
    public void setScale(float newScale, int centerX, int centerY) {
        int w = getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth();
        int h = getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight();
        float min = hook == null ? 1f : hook.getMinScale(this, w, h, 1f);
        float max = hook == null ? 4f : hook.getMaxScale(this, w, h, 4f);
        scale = Math.max(min, Math.min(max, newScale));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale, centerX, centerY);
        setImageMatrix(matrix);
    }

    public float getScale() {
        return scale;
    }
}
