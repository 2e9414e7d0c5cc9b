package com.lanvezo.app.pluginplayer.download.activity;

import com.lanvezo.app.pluginhome.BaseActivity;

/**
 * The list of offline downloads, opened from the personal centre (PageJump). The download area
 * gives it its page.
 */
public class DownloadActivity extends BaseActivity {

    @Override
    public String getPageName() {
        return "download_page";
    }
}
