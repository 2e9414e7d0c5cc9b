package com.lanvezo.app.pluginplayer.player.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the player's fragments that show no view of their own and drive the player
 * (BufferVODFragment).
 */
public class BaseFragment extends Fragment {
}
