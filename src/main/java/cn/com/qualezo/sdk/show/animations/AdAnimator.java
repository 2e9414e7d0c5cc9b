package cn.com.qualezo.sdk.show.animations;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * The animation an ad view shows with: a short fade-in.
 */
public class AdAnimator {
    public static void play(View view) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        view.startAnimation(animation);
    }
}
