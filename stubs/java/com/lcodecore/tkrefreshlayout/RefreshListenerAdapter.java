// Replacement for the pull-to-refresh library com.lcodecore.tkrefreshlayout (README, "Stand-ins").
package com.lcodecore.tkrefreshlayout;

/** Refresh callbacks; the app overrides the ones it needs. */
public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }
}
