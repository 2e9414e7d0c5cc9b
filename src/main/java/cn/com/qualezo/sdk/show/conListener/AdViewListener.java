/*
 * Callbacks for an ad view being shown, hidden, attached, detached, clicked, reset or destroyed.
 */
package cn.com.qualezo.sdk.show.conListener;

import android.view.View;

public interface AdViewListener {
    void onViewShown();

    void onViewAttached(View view);

    void onViewHidden();

    void onViewDetached(View view);

    void onViewClicked();

    void onViewReset();

    void onViewDestroyed();
}
