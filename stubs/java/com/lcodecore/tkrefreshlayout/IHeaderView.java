// Replacement for the pull-to-refresh library com.lcodecore.tkrefreshlayout (no registry serves
// it; README, "Stand-ins"): the members the app calls, written from its callers.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** The header shown above the content while a refresh runs. */
public interface IHeaderView {
    View getView();

    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
