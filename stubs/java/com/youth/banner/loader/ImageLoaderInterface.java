// Replacement for the carousel library com.youth.banner (no registry serves it; README,
// "Stand-ins"): the members the app calls, written from its callers.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/** Makes the view of one carousel page and fills it with one item. */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object item, T view);

    T createImageView(Context context);
}
