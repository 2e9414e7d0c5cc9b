/*
 * Looks up MainActivity's five navigation buttons, its main container, its pager and its root view
 * in a source view, and stores them in the activity's fields. Each navigation button's clicks are
 * sent to the activity's onClick. The single-argument constructor uses the window's decor view as
 * the source. unbind() clears the activity's fields and detaches the listeners, and it may run
 * only once.
 */
package com.lanvezo.app.pluginhome.operation.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.view.NavigationButton;

/**
 * Binds the views of MainActivity by id and wires its clicks (ButterKnife's generated form, written by hand).
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind(). A null value is how a second unbind() is
     * detected.
     */
    private MainActivity target;
    /**
     * The untyped nav views are kept apart from the typed fields so that unbind() can still detach
     * their listeners after the activity's fields are nulled.
     */
    private View view_nav_item_01;
    private View view_nav_item_02;
    private View view_nav_item_03;
    private View view_nav_item_04;
    private View view_nav_item_05;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The lookups below are required ones, so binding against the decor view throws if the
        // activity's layout is not in the window yet.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // Each nav item is first found as a plain View, which is kept for listener removal, and
        // then cast to NavigationButton. The description string only ends up in the exception
        // message when the id is missing or the view has the wrong type.
        view_nav_item_01 = Utils.findRequiredView(source, R.id.nav_item_01, "field 'mNavitem1' and method 'onClick'");
        target.mNavitem1 = Utils.castView(view_nav_item_01, R.id.nav_item_01, "field 'mNavitem1'", NavigationButton.class);
        view_nav_item_02 = Utils.findRequiredView(source, R.id.nav_item_02, "field 'mNavitem2' and method 'onClick'");
        target.mNavitem2 = Utils.castView(view_nav_item_02, R.id.nav_item_02, "field 'mNavitem2'", NavigationButton.class);
        view_nav_item_03 = Utils.findRequiredView(source, R.id.nav_item_03, "field 'mNavitem3' and method 'onClick'");
        target.mNavitem3 = Utils.castView(view_nav_item_03, R.id.nav_item_03, "field 'mNavitem3'", NavigationButton.class);
        view_nav_item_04 = Utils.findRequiredView(source, R.id.nav_item_04, "field 'mNavitem4' and method 'onClick'");
        target.mNavitem4 = Utils.castView(view_nav_item_04, R.id.nav_item_04, "field 'mNavitem4'", NavigationButton.class);
        view_nav_item_05 = Utils.findRequiredView(source, R.id.nav_item_05, "field 'mNavitem5' and method 'onClick'");
        target.mNavitem5 = Utils.castView(view_nav_item_05, R.id.nav_item_05, "field 'mNavitem5'", NavigationButton.class);
        // These three views get no click handler, so a typed lookup is enough and no untyped
        // reference is kept for them.
        target.mMainUi = Utils.findRequiredViewAsType(source, R.id.activity_main_ui, "field 'mMainUi'", LinearLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", View.class);
        // All five nav items forward to the same onClick, so onClick has to tell them apart by the
        // clicked view's id. The debouncing listener suppresses a rapid repeat click rather than
        // delivering both.
        view_nav_item_01.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view_nav_item_02.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view_nav_item_03.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view_nav_item_04.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view_nav_item_05.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and nulling the field first means a second call throws the
        // IllegalStateException below, instead of failing on the already-nulled view fields.
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavitem1 = null;
        target.mNavitem2 = null;
        target.mNavitem3 = null;
        target.mNavitem4 = null;
        target.mNavitem5 = null;
        target.mMainUi = null;
        target.viewPager = null;
        target.rootView = null;
        // Removing each listener drops the anonymous class's reference to the activity that the
        // view holds, so the views no longer keep the activity reachable.
        view_nav_item_01.setOnClickListener(null);
        view_nav_item_01 = null;
        view_nav_item_02.setOnClickListener(null);
        view_nav_item_02 = null;
        view_nav_item_03.setOnClickListener(null);
        view_nav_item_03 = null;
        view_nav_item_04.setOnClickListener(null);
        view_nav_item_04 = null;
        view_nav_item_05.setOnClickListener(null);
        view_nav_item_05 = null;
    }
}
