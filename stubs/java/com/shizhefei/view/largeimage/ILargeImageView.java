// Replacement for the large-image viewer com.shizhefei.view.largeimage (README, "Stand-ins"):
// what a view that shows a large image takes.
package com.shizhefei.view.largeimage;

import android.graphics.drawable.Drawable;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

public interface ILargeImageView {
    void setImage(BitmapDecoderFactory factory);

    void setImageDrawable(Drawable drawable);
}
