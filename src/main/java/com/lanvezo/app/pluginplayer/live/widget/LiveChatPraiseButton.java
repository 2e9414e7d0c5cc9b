/*
 * A like button that holds one heart image filling the frame. A tap plays a short beat on the
 * heart and then notifies the registered listener, if there is one.
 */
package com.lanvezo.app.pluginplayer.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvezo.app.R;

/**
 * The "like" button of the live chats: a heart that beats when tapped and tells its listener.
 */
public class LiveChatPraiseButton extends FrameLayout {
    private final ImageView heart;
    private PraiseImageViewClickListener listener;

    public interface PraiseImageViewClickListener {
        void onClick(View view);
    }

    public LiveChatPraiseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The heart is built in code, so the button needs no layout resource of its own.
        heart = new ImageView(context);
        heart.setImageResource(R.drawable.live_chat_praise);
        heart.setContentDescription(context.getString(R.string.bestv_live_praise));
        addView(heart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        heart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scales about the centre up to 1.3 over 150 ms. One reversed repeat brings it
                // back, so a beat lasts 300 ms.
                ScaleAnimation beat = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                beat.setDuration(150);
                beat.setRepeatCount(1);
                beat.setRepeatMode(ScaleAnimation.REVERSE);
                heart.startAnimation(beat);
                if (listener != null) {
                    // Passes the whole button, not the inner image, as the clicked view.
                    listener.onClick(LiveChatPraiseButton.this);
                }
            }
        });
    }

    public void setPraiseImageViewClickListener(PraiseImageViewClickListener listener) {
        // Null is allowed; a tap then only plays the beat.
        this.listener = listener;
    }
}
