/*
 * Shows a static help screen whose only code-driven part is the title bar. onCreate sets the
 * layout and binds the title bar, then sets its title. It also hides the right button, applies the
 * bar's top margin and links the bar to this activity.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.setting;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import com.lanvezo.app.pluginhome.view.CustomTitleView;

public class HelpActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    CustomTitleView topBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // initTopBar uses topBar, so the bind call must come before it.
        ButterKnife.bind(this);
        initTopBar();
    }

    private void initTopBar() {
        topBar.setTitle("帮助");
        topBar.getRightButton().setVisibility(View.GONE);
        topBar.setTopBarMar();
        topBar.setActivity(HelpActivity.this);
    }

    @Override
    public String getPageName() {
        // Returns an empty page name for this screen.
        return "";
    }
}
