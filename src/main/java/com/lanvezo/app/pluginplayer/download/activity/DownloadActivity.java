/*
 * Hosts two DownloadVideoFragment pages in a ViewPager, each with a tab text view and one shared
 * edit button. The fragments post to mHandler when their data changes. Any message, like a page
 * switch or an edit tap, runs updateEdit, which syncs tab selection and the edit button with the
 * page shown. Switching pages turns edit mode off on every page that has it.
 */
package com.lanvezo.app.pluginplayer.download.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import com.lanvezo.app.pluginplayer.download.fragment.DownloadVideoFragment;

/**
 * The list of offline downloads, opened from the personal centre (PageJump) and the episode
 * selection page: two pages, the running downloads and the finished ones (DownloadVideoFragment,
 * flags 1 and 2), and an edit button for the page shown.
 */
public class DownloadActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Indexed by pager position. instantiateItem overwrites each entry with the fragment actually
     * attached, so calls through this array reach the live instance.
     */
    private final DownloadVideoFragment[] mPages = new DownloadVideoFragment[2];
    private ViewPager mPager;
    private TextView mEdit;
    private final TextView[] mTabs = new TextView[2];

    /**
     * The message contents are ignored; any message only refreshes the tabs and the edit button.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateEdit();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        findViewById(R.id.btn_left).setOnClickListener(this);
        mEdit = findViewById(R.id.btn_edit);
        mEdit.setOnClickListener(this);
        mTabs[0] = findViewById(R.id.tab_downloading);
        mTabs[1] = findViewById(R.id.tab_downloaded);
        for (int i = 0; i < 2; i++) {
            mPages[i] = new DownloadVideoFragment();
            Bundle args = new Bundle();
            // Flag 1 is the running list and flag 2 the finished list, matching page order 0 and
            // 1.
            args.putInt("download_flag", i + 1);
            mPages[i].setArguments(args);
            mPages[i].setActivityHandler(mHandler);
            final int page = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(page);
                }
            });
        }
        // The tab listeners above read mPager only when clicked, so assigning it after them is
        // enough.
        mPager = findViewById(R.id.download_pager);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages[position];
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super may hand back a fragment the FragmentManager already holds, e.g. after the
                // activity is recreated, instead of the one from getItem. That instance is stored
                // back and given this activity's handler.
                DownloadVideoFragment page = (DownloadVideoFragment) super.instantiateItem(container, position);
                page.setActivityHandler(mHandler);
                mPages[position] = page;
                return page;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // setEditStatus toggles, as the edit button uses it, so it is called only on pages
                // currently editing, to switch them off.
                for (DownloadVideoFragment page : mPages) {
                    if (page.isEditStatus()) {
                        page.setEditStatus();
                    }
                }
                updateEdit();
            }
        });
        // Sets the initial tab selection and button state for page 0 before any fragment reports.
        updateEdit();
    }

    private void updateEdit() {
        int current = mPager.getCurrentItem();
        for (int i = 0; i < 2; i++) {
            mTabs[i].setSelected(i == current);
        }
        DownloadVideoFragment page = mPages[current];
        // INVISIBLE keeps the button's space in the layout, so the title bar does not shift when a
        // list becomes empty.
        mEdit.setVisibility(page.getDownloadVideoSum() > 0 ? View.VISIBLE : View.INVISIBLE);
        mEdit.setText(page.isEditStatus() ? R.string.cancel : R.string.download_edit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        } else if (v.getId() == R.id.btn_edit) {
            // Toggles edit mode on the page shown only; the other page keeps its state.
            mPages[mPager.getCurrentItem()].setEditStatus();
            updateEdit();
        }
    }

    @Override
    public String getPageName() {
        return "download_page";
    }
}
