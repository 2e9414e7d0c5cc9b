package com.lanvezo.app.pluginhome.operation.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The last row of a list. */
public class ListFootHolder extends RecyclerView.ViewHolder {
    public ListFootHolder(View itemView) {
        super(itemView);
    }
}
