package com.lanvezo.app.pluginhome.operation.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

/**
 * A home list row with one image loaded by Glide, which the adapter clears when the row is
 * recycled.
 */
public abstract class BaseHomePageRecyclerViewHolder extends RecyclerView.ViewHolder {
    public ImageView mGlideLoadimageView;

    public BaseHomePageRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public void setGlideLoadimageView(ImageView imageView) {
        mGlideLoadimageView = imageView;
    }
}
