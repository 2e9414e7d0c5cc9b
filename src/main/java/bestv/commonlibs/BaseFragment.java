/*
 * Base fragment that inflates its layout once, keeps the root view, binds views with ButterKnife
 * and calls subclass hooks in a fixed order. initBundle runs during onCreate. onBindViewBefore,
 * onRestartInstance (only when there is saved state), initWidget and initData run during the first
 * onCreateView. Two flags work together: isOnResume is set by onResume and onPause, and
 * isVisibleToUser is set by setUserVisibleHint. onVisible runs when both are true, whichever of
 * the two events comes second. The host Activity is held in mContext between onAttach and
 * onDetach, and small helpers find views under the kept root and change their visibility.
 */
package bestv.commonlibs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.io.Serializable;

/**
 * Fragment的父类
 */
public abstract class BaseFragment extends Fragment {

    protected ViewGroup mRoot;
    protected LayoutInflater mInflater;
    protected Bundle mBundle;
    private Unbinder unbinder;
    /**
     * Set in onResume and cleared in onPause; setUserVisibleHint reads it to decide whether to
     * call onVisible straight away.
     */
    protected boolean isOnResume = false;//用于判断当前Fragment是否处于onResume状态
    protected boolean isVisibleToUser;
    protected Activity mContext;

    protected abstract int getLayoutId();

    protected void initWidget(View root) {
    }

    protected void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other Context throws
        // ClassCastException here.
        mContext=(Activity)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext=null;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was created without arguments, which is why
        // getBundleSerializable checks mBundle first.
        mBundle = getArguments();
        initBundle(mBundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnResume=true;
        //如果onResume回来时当前页面已经是显示状态了，那么重新对外显示
        if(isVisibleToUser){
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnResume=false;
    }

    protected void initBundle(Bundle bundle) {
    }

    protected void onBindViewBefore(View root) {
    }

    protected void onRestartInstance(Bundle bundle) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the root already exists, it is detached from its old parent and returned as is, so
        // the init hooks do not run a second time. A view can have only one parent, so adding it
        // again without this removal would throw.
        if (mRoot != null) {
            ViewGroup parent = (ViewGroup) mRoot.getParent();
            if (parent != null) {
                parent.removeView(mRoot);
            }
            return mRoot;
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRoot = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        mInflater = inflater;
        onBindViewBefore(mRoot);
        // Binding comes after onBindViewBefore and before onRestartInstance and initWidget, so
        // bound fields can be used from onRestartInstance onward but not in onBindViewBefore.
        unbinder = ButterKnife.bind(this, mRoot);
        if (null != savedInstanceState) {
            onRestartInstance(savedInstanceState);
        }
        initWidget(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if onCreateView never ran, for example when the fragment never
        // created a view.
        if (unbinder != null) unbinder.unbind();
        mBundle = null;
    }

    public void onFragemtRefrsh() {
    }

    /**
     * This is an unchecked cast, so asking for the wrong view type throws ClassCastException at
     * the caller. mRoot must already exist, so it can only be used after onCreateView.
     */
    protected <T extends View> T findView(int id) {
        return (T) mRoot.findViewById(id);
    }


    @SuppressWarnings("unchecked")
    protected <T extends Serializable> T getBundleSerializable(String key) {
        if (mBundle == null) {
            return null;
        }
        return (T) mBundle.getSerializable(key);
    }

    protected void setTextEmptyGone(int id, String text) {
        TextView textView = findView(id);
        // Null or empty text hides the view. Non-empty text only sets the text and leaves the
        // visibility as it was, so a view hidden earlier stays hidden.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    protected <T extends View> T setGone(int id) {
        View view = findView(id);
        view.setVisibility(View.GONE);
        return (T) view;
    }

    protected <T extends View> T setVisibility(int id) {
        View view = findView(id);
        view.setVisibility(View.VISIBLE);
        return (T) view;
    }

    protected void setInVisibility(int id) {
        View view = findView(id);
        view.setVisibility(View.INVISIBLE);
    }

    public abstract String getPageName();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser=isVisibleToUser;
        // If the fragment is marked visible before it is resumed, nothing happens here, and
        // onResume calls onVisible later.
        if(isOnResume&&isVisibleToUser){
            onVisible();
        }
    }

    /**
     * 当自身对用户可见且处于onResume状态时调用
     */
    protected void onVisible(){
        TextUtils.isEmpty(getPageName());
    }

}
