/*
 * Base for tab-style fragments. It mirrors the visibility hint into isTabVisibleToUser so
 * subclasses can check whether their tab is shown, and getLayoutId returns 0 unless overridden.
 */
package com.lanvezo.app.pluginhome.operation;

import bestv.commonlibs.BaseFragment;

/**
 * TAB分栏类型的fragment基类
 */
public abstract class BaseTabFragment extends BaseFragment {
    protected boolean isTabVisibleToUser = false;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The field is updated after the superclass call and keeps the last hint given, defaulting
        // to false before any call.
        isTabVisibleToUser = isVisibleToUser;
    }
}
