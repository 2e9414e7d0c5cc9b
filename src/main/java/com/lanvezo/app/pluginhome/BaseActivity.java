package com.lanvezo.app.pluginhome;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import bestv.commonlibs.net.info.StatisticsInfo;
import bestv.skin.SkinCompatManager;
import bestv.skin.observe.SkinObservable;
import bestv.skin.observe.SkinObserver;

/**
 * Base of the app's pages: each names itself for the statistics, which take it as the current
 * page while it is in front. A page hears of a new skin in updateSkin.
 */
public abstract class BaseActivity extends AppCompatActivity implements SkinObserver {
    protected final String TAG = getClass().getSimpleName();

    /** The page name the statistics report; "" for none. */
    public abstract String getPageName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinCompatManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        SkinCompatManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String name = getPageName();
        if (name != null && name.length() > 0) {
            StatisticsInfo.setPageName(name);
        }
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
    }
}
