/*
 * Draws section headers into a RecyclerView from a callback that gives each adapter position a
 * group id and a title. getItemOffsets reserves a bar above each row that starts a group, and
 * onDraw paints the bar and its text into that gap. Both decide through startsGroup, so they
 * always agree. The callback must return a non-null id for each position whose id is not "-1".
 */
package com.lanvezo.app.pluginhome.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Section titles in a list: each row whose group id differs from the row above gets a title bar
 * above it, with the callback's first line as its text. A group id of "-1" has no title.
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {

    public interface DecorationCallback {
        String getGroupId(int position);

        String getGroupFirstLine(int position);
    }

    private final DecorationCallback callback;
    /**
     * Bar height in pixels, 32 dp: 96 px at density 3. The text size is 14 dp on the same scale.
     */
    private final int height;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SectionDecoration(Context context, DecorationCallback callback) {
        this.callback = callback;
        float density = context.getResources().getDisplayMetrics().density;
        height = (int) (32 * density);
        background.setColor(Color.parseColor("#FFF2F2F2"));
        text.setColor(Color.parseColor("#FF666666"));
        text.setTextSize(14 * density);
    }

    private boolean startsGroup(int position) {
        // A view being removed has no adapter position (-1) and gets no bar; nor does a row of
        // group "-1".
        if (position < 0 || "-1".equals(callback.getGroupId(position))) {
            return false;
        }
        // Ids A, A, B, B give bars above positions 0 and 2 only. A row after a "-1" row always
        // starts a group, since its id differs.
        return position == 0 || !callback.getGroupId(position).equals(callback.getGroupId(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = startsGroup(position) ? height : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                // The bar fills the gap getItemOffsets left, from one bar height above the child
                // down to its top.
                int top = child.getTop() - height;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), child.getTop(), background);
                // The text starts half a bar height in from the left padding, with its baseline at
                // 70% of the bar: for 96 px, 48 px in and 67.2 px down.
                c.drawText(callback.getGroupFirstLine(position), parent.getPaddingLeft() + height / 2f, top + height * 0.7f, text);
            }
        }
    }
}
