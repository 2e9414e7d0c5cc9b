package cn.com.qualezo.sdk.show.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The image of a native ad. A gif shows its first frame.
 */
public class MplusGifImageView extends ImageView {
    public MplusGifImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setBmp(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
