/*
 * Sets up the app at start: it initialises the shared common library under the name "pluginhome"
 * with isDebug false. It then initialises skin support, with status-bar and window-background
 * skinning turned off, and loads the skin.
 */
package com.lanvezo.app.paper;

import android.app.Application;

import bestv.plugin.commonlibs.CommonLibs;
import bestv.skin.SkinCompatManager;

public class PaperApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CommonLibs.init(this, "pluginhome", true);
        boolean isDebug = "debug".equals("release");
        CommonLibs.setIsDebug(isDebug);
        SkinCompatManager.init(this)
                .setSkinStatusBarColorEnable(false)
                .setSkinWindowBackgroundEnable(false)
                .loadSkin();
    }
}
