package com.lanvezo.app.pluginhome.operation.live;

/**
 * The radio group of the live tab: its stations, listed like the TV channels.
 */
public class GuangboPageFragment extends TvPageFragment {

    public static GuangboPageFragment newInstance(String name, String id) {
        return withArgs(new GuangboPageFragment(), name, id);
    }
}
