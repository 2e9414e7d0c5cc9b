/*
 * Page that binds one clickable view with ButterKnife and, on a tap, hands a fixed attribute code
 * to JumpUtil to navigate. getLayoutId gives the base class its layout.
 */
package com.lanvezo.app.pluginhome.operation.personcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bestv.commonlibs.BaseFragment;
import bestv.plugin.commonlibs.router.JumpUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvezo.app.R;

public class NewspaperOrderFragment extends BaseFragment {

    @BindView(R.id.duihuan)
    TextView mDuihuan;
    Unbinder unbinder;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newspaper_order;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens on the view the base class returns, and the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the click listener and mDuihuan, so the fragment holds no views after its view
        // is destroyed.
        unbinder.unbind();
    }

    @OnClick(R.id.duihuan)
    public void onViewClicked() {
        JumpUtil.jumpByAttr(mContext,1008820);
    }
}
