package com.lanvezo.app.pluginhome.view.dialog.avatarDialog;

import android.support.v7.widget.GridLayoutManager;

/**
 * Lays the items out in pages of rows x columns that follow one another to the right.
 */
public class HorizontalPageLayoutManager extends GridLayoutManager {

    public HorizontalPageLayoutManager(int rows, int columns) {
        // GridLayoutManager does not use the context.
        super(null, rows, HORIZONTAL, false);
    }
}
