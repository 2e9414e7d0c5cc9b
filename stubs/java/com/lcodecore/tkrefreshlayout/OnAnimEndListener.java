// Replacement for the pull-to-refresh library com.lcodecore.tkrefreshlayout (README, "Stand-ins").
package com.lcodecore.tkrefreshlayout;

/** Told by a header when its finishing animation is over. */
public interface OnAnimEndListener {
    void onAnimEnd();
}
