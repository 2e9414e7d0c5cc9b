/*
 * Gives tab fragments a shared top-bar layout with a logo, a title and four icon buttons, while
 * each subclass supplies its own content. initData asks the subclass for that content through
 * getChildView and places it in the parent frame. The icon buttons currently only show a toast
 * naming each action.
 */
package com.lanvezo.app.pluginhome.operation.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.BaseFragment;
import bestv.commonlibs.util.ToastUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvezo.app.R;

public abstract class BaseTabFragment extends BaseFragment {

    @BindView(R.id.image_logo)
    protected ImageView imageLogo;
    @BindView(R.id.logo_item_slash)
    protected View logoItemSlash;
    @BindView(R.id.textview_item)
    protected TextView textviewItem;
    @BindView(R.id.image_search)
    protected ImageView imageSearch;
    @BindView(R.id.image_history)
    protected ImageView imageHistory;
    @BindView(R.id.image_download)
    protected ImageView imageDownload;
    @BindView(R.id.image_more)
    protected ImageView imageMore;
    @BindView(R.id.top_bar)
    protected FrameLayout topBar;
    @BindView(R.id.parent)
    protected FrameLayout mParent;

    @Override
    protected void initData() {
        super.initData();
        // mParent comes from view binding, so this relies on the views being bound before
        // initData; clearing it first keeps repeated calls from stacking child views.
        View view = getChildView(mRoot);
        mParent.removeAllViews();
        mParent.addView(view);
    }

    /**
     * Receives the fragment root view; the returned view must have no parent, since addView throws
     * IllegalStateException for a view already attached elsewhere.
     */
    public abstract View getChildView(View mRoot);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_tab;
    }

    @OnClick({R.id.image_search, R.id.image_history, R.id.image_download, R.id.image_more})
    public void onClick(View view) {
        // Each of the four bound ids shows a toast reading search, history, download or more; any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.image_search:
                ToastUtil.showToast("搜索");
                break;
            case R.id.image_history:
                ToastUtil.showToast("历史记录");
                break;
            case R.id.image_download:
                ToastUtil.showToast("下载");
                break;
            case R.id.image_more:
                ToastUtil.showToast("更多");
                break;
        }
    }

}
