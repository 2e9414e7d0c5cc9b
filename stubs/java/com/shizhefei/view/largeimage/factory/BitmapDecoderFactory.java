// Replacement for the large-image viewer com.shizhefei.view.largeimage (no registry serves it;
// README, "Stand-ins"): where the viewer gets its image from.
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;

public interface BitmapDecoderFactory {
    /** The image, scaled down by sampleSize (1, 2, 4, ...). */
    Bitmap decode(int sampleSize);
}
