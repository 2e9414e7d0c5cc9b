package cn.com.qualezo.sdk.show.api;

import android.content.Context;
import android.widget.LinearLayout;

import cn.com.qualezo.sdk.show.conListener.AdLifecycleListener;
import cn.com.qualezo.sdk.show.controller.BannerController;

/**
 * The public entry of banner ads: a layout an app puts where the banner goes, with the ad space
 * id from the ad server. start shows the first ad and refreshes it from then on; stop ends it and
 * empties the layout. The layout must have its layout params when the first ad arrives.
 */
public class MplusBanner extends LinearLayout {
    private final BannerController controller;

    public MplusBanner(Context context, String adId) {
        super(context);
        controller = new BannerController(context, adId, this);
    }

    public void setAdListener(AdLifecycleListener listener) {
        controller.setClickListener(listener);
    }

    public void start() {
        controller.start();
    }

    public void stop() {
        controller.stop();
    }
}
