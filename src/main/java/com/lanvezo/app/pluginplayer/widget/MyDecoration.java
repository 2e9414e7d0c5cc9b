package com.lanvezo.app.pluginplayer.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space between the items of a list or grid: a gap of 8dp after each item, below it
 * (orientation 1, vertical) or beside it (0, horizontal).
 */
public class MyDecoration extends RecyclerView.ItemDecoration {
    private final int gap;
    private final int orientation;

    public MyDecoration(Context context, int orientation) {
        this.gap = (int) (context.getResources().getDisplayMetrics().density * 8);
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            outRect.set(0, 0, 0, gap);
        } else {
            outRect.set(0, 0, gap, 0);
        }
    }
}
