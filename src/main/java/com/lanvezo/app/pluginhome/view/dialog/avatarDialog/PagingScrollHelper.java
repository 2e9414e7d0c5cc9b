/*
 * Snaps a horizontal RecyclerView to pages one view-width wide. A scroll listener waits for the
 * list to go idle, rounds the scroll offset to the nearest page and smooth-scrolls the rest of the
 * way. When the page changed, it reports the new index.
 */
package com.lanvezo.app.pluginhome.view.dialog.avatarDialog;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a horizontal RecyclerView turn whole pages: when a scroll ends, it settles on the nearest
 * page and tells the listener that page's index.
 */
public class PagingScrollHelper {

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    private onPageChangeListener listener;
    /**
     * Index last reported; it starts at 0, so settling on the first page never fires the listener.
     */
    private int page;

    public void setUpRecycleView(final RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                int width = view.getWidth();
                // Before layout the width is 0, and the division below would fail.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || width == 0) {
                    return;
                }
                int offset = view.computeHorizontalScrollOffset();
                // Rounds to the nearest page: with width 1000, offset 1600 gives (1600+500)/1000 =
                // 2, a 400 px scroll forward; offset 1400 gives 1, 400 px back.
                int target = (offset + width / 2) / width;
                if (offset != target * width) {
                    view.smoothScrollBy(target * width - offset, 0);
                }
                // The snap scroll ends in a second idle state with the same target, so the page is
                // reported only once.
                if (target != page) {
                    page = target;
                    if (listener != null) {
                        listener.onPageChange(page);
                    }
                }
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        this.listener = listener;
    }
}
