/*
 * Adds two pieces to the player controls, both built in the constructor: a favourite button
 * inflated into the top bar, and a detail container pinned to the bottom. Clicks on the button go
 * to whatever OnFavActionListner is set at that moment. Callers set the button's image to show its
 * state and replace the detail content with addDetailView. setScreenFull hides the details in full
 * screen and shows them otherwise.
 */
package com.lanvezo.app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvezo.app.interior.R;

/**
 * The controls of the vertical play page: VideoViewUI with a favourite button in the top bar and
 * the programme's details over the foot of the picture in half screen.
 */
public class VideoViewUIVertical extends VideoViewUI {
    private final ImageView btnBestvFav;
    private final FrameLayout detailContainer;
    private OnFavActionListner mOnFavActionListner;

    public VideoViewUIVertical(Context context) {
        super(context);
        // The fav layout is inflated straight into the top bar with attachToRoot true, so inflate
        // returns the bar and not the button. That is why the button is then looked up by id on
        // this view.
        RelativeLayout topBar = (RelativeLayout) findViewById(R.id.top_bar_layout);
        LayoutInflater.from(context).inflate(R.layout.video_ui_fav, topBar, true);
        btnBestvFav = (ImageView) findViewById(R.id.btn_bestv_fav);
        btnBestvFav.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset or set later; until then a click does nothing.
                if (mOnFavActionListner != null) {
                    mOnFavActionListner.onFav(v);
                }
            }
        });
        detailContainer = new FrameLayout(context);
        // The container is full width and only as tall as its content. The bottom margin of
        // control_bar_height lifts it clear of a bar of that height at the foot of the view.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.bottomMargin = (int) getResources().getDimension(R.dimen.control_bar_height);
        addView(detailContainer, params);
    }

    public interface OnFavActionListner {
        void onFav(View btnBestvFav);
    }

    public void setOnFavActionListner(OnFavActionListner listener) {
        mOnFavActionListner = listener;
    }

    public void setBtnBestvFavImage(int resId) {
        btnBestvFav.setImageResource(resId);
    }

    public void addDetailView(View view) {
        // Only one detail view is held at a time: the old one is dropped before the new one is
        // added.
        detailContainer.removeAllViews();
        detailContainer.addView(view);
    }

    @Override
    public void setScreenFull(boolean isVideoShowFull) {
        super.setScreenFull(isVideoShowFull);
        // Details show only in half screen. GONE also gives up their layout space.
        detailContainer.setVisibility(isVideoShowFull ? GONE : VISIBLE);
    }
}
