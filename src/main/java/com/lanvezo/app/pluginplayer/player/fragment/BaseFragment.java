package com.lanvezo.app.pluginplayer.player.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the player's fragments that show no view of their own and drive the player
 * (BufferVODFragment), and of the download lists, which keep their view in mRootView.
 */
public class BaseFragment extends Fragment {
    protected View mRootView;
}
