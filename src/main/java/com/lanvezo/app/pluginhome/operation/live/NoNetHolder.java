package com.lanvezo.app.pluginhome.operation.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The row a list shows when it could not load. */
public class NoNetHolder extends RecyclerView.ViewHolder {
    public NoNetHolder(View itemView) {
        super(itemView);
    }
}
