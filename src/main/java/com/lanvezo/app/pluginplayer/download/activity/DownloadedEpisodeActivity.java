/*
 * Shows the downloaded episodes of one series by hosting DownloadVideoFragment under a back button
 * and title. onCreate reads "vid", "download_flag" (default 2) and "video_name" from the intent,
 * then initView sets the header and either reuses a fragment already in fl_root_container or adds
 * a new one with these values and a video type of 2.
 */
package com.lanvezo.app.pluginplayer.download.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import com.lanvezo.app.pluginplayer.download.fragment.DownloadVideoFragment;
import bestv.commonlibs.util.StringTool;

/**
 * 描述：多集的视频下载列表
 */
public class DownloadedEpisodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TextView tvTitle;
    private String mVid;
    private DownloadVideoFragment mDownloadEposidesFragment;
    /**
     * Overwritten in onCreate by the "download_flag" extra, which also falls back to 2.
     */
    private int mDownloadFlag = 2;
    private String mTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_episodes);

        Intent mIntent = getIntent();
        mVid = mIntent.getStringExtra("vid");
        mDownloadFlag = mIntent.getIntExtra("download_flag", 2);
        mTitle = mIntent.getStringExtra("video_name");

        initView();
    }

    private void initView() {
        btnBack =  findViewById(R.id.btn_left);
        tvTitle =  findViewById(R.id.textview_center);

        btnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(mTitle);
        btnBack.setOnClickListener(this);

        // Without a vid only the header is shown and no list fragment is added.
        if (StringTool.isEmpty(mVid)) {
            return;
        }

        // After the activity is recreated, the fragment manager restores the existing fragment, so
        // it is reused here instead of a second copy being added on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_root_container) instanceof DownloadVideoFragment) {
            mDownloadEposidesFragment = (DownloadVideoFragment) getSupportFragmentManager().findFragmentById(R.id.fl_root_container);
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mDownloadEposidesFragment = new DownloadVideoFragment();
        Bundle args = new Bundle();
        args.putInt("download_flag", mDownloadFlag);
        // Video type 2 is fixed because this page lists the episodes of a series, the same value
        // DownloadSelectActivity uses for series.
        args.putInt("video_type", 2);
        args.putString("vid", mVid);
        mDownloadEposidesFragment.setArguments(args);

        transaction.add(R.id.fl_root_container, mDownloadEposidesFragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }
    @Override
    public String getPageName() {
        return "download_page";
    }
}
