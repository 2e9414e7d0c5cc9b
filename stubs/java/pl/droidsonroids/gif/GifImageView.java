// Stand-in for android-gif-drawable's GifImageView (README, "Stand-ins"): the library's GIF
// decoder is a native library the JVM cannot load, so the image is shown as a still picture.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
