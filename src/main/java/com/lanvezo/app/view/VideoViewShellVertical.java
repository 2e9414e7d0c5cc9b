/*
 * Gives the player shell the vertical controls. createUIControllerView builds a
 * VideoViewUIVertical, and getUIControllerView casts what the shell returns to that type, so
 * callers reach the favourite button and the detail area without casting.
 */
package com.lanvezo.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player view of the vertical play page: VideoViewShell with the vertical controls.
 */
public class VideoViewShellVertical extends VideoViewShell {

    public VideoViewShellVertical(Context context) {
        super(context);
    }

    public VideoViewShellVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected VideoViewUI createUIControllerView(Context context) {
        return new VideoViewUIVertical(context);
    }

    @Override
    public VideoViewUIVertical getUIControllerView() {
        return (VideoViewUIVertical) super.getUIControllerView();
    }
}
