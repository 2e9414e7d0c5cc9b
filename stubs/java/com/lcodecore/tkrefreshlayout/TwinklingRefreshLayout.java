// Replacement for the pull-to-refresh library com.lcodecore.tkrefreshlayout (no registry serves
// it; README, "Stand-ins"): a layout around one content view that runs a refresh when it is
// started in code or pulled down, showing its header above the content until the refresh ends.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private static String defaultHeaderClass;

    private IHeaderView headerView;
    private RefreshListenerAdapter listener;
    private float headerHeight;
    private float maxHeadHeight;
    private boolean refreshing;
    private float downY = -1;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = 60 * context.getResources().getDisplayMetrics().density;
        maxHeadHeight = 2 * headerHeight;
    }

    /** The header class used by every layout that is given none (a View with a Context constructor). */
    public static void setDefaultHeader(String className) {
        defaultHeaderClass = className;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (headerView == null && defaultHeaderClass != null) {
            try {
                setHeaderView((IHeaderView) Class.forName(defaultHeaderClass)
                        .getConstructor(Context.class).newInstance(getContext()));
            } catch (Exception ignored) {
            }
        }
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        View view = header.getView();
        view.setVisibility(refreshing ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, (int) headerHeight));
    }

    public void setHeaderHeight(float height) {
        headerHeight = height * getResources().getDisplayMetrics().density;
        if (headerView != null) {
            headerView.getView().getLayoutParams().height = (int) headerHeight;
        }
    }

    public void setMaxHeadHeight(float height) {
        maxHeadHeight = height * getResources().getDisplayMetrics().density;
    }

    /** Load-more is not offered by this layout; the setting is accepted and kept off. */
    public void setEnableLoadmore(boolean enable) {
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the header and tells the listener to refresh (on the next turn of the UI thread). */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        showHeader(true);
        if (headerView != null) {
            headerView.startAnim(maxHeadHeight, headerHeight);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRefresh(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    /** Ends the refresh: the header finishes and is hidden, the content moves back up. */
    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (headerView == null) {
            showHeader(false);
        } else {
            headerView.onFinish(new OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    showHeader(false);
                    headerView.reset();
                }
            });
        }
        if (listener != null) {
            listener.onFinishRefresh();
        }
    }

    private void showHeader(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (headerView != null && child == headerView.getView()) {
                child.setVisibility(show ? VISIBLE : GONE);
            } else {
                child.setTranslationY(show ? headerHeight : 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY >= 0) {
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            boolean atTop = content == null || !content.canScrollVertically(-1);
            return atTop && ev.getY() - downY > headerHeight / 2;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (downY >= 0 && ev.getY() - downY > headerHeight / 2) {
                startRefresh();
            }
            downY = -1;
        }
        return true;
    }
}
