/*
 * A two-step onboarding screen driven by one button: the first tap swaps the setting illustration
 * for the home illustration and relabels the button, and the second tap records that the guide is
 * done and closes the screen. start() launches it from another activity with the shared page
 * transition.
 */
package com.lanvezo.app.pluginhome.operation.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import bestv.commonlibs.net.info.InfoUtil;
import bestv.commonlibs.util.PageUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvezo.app.R;

public class HomeGuideActivity extends Activity {


    @BindView(R.id.cling_setting)
    ImageView clingSetting;
    @BindView(R.id.cling_home)
    ImageView clingHome;
    @BindView(R.id.cling_button)
    Button clingButton;

    /**
     * True until the first tap. It makes the button advance one step before it closes the screen.
     */
    private boolean isNextStep = true;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HomeGuideActivity.class));
        PageUtil.doPageAnimStartActivity(activity);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_tab_clingview);
        ButterKnife.bind(this);
        clingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNextStep) {
                    clingSetting.setVisibility(View.INVISIBLE);
                    clingHome.setVisibility(View.VISIBLE);
                    clingButton.setText(R.string.cling_end);
                    isNextStep = false;
                } else {
                    // HomeTabFragment launches this guide only while "needguide" is "1". Writing
                    // "0" here stops it from appearing again.
                    InfoUtil.putString("needguide", "0");
                    finish();
                }
            }
        });
    }
}
