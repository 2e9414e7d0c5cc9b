/*
 * Bottom navigation tab made of an icon, a title and a red-dot counter. Its Fragment class and
 * cached Fragment let the hosting screen link the tab to a page. init(resIcon, resTitle, clx) must
 * be called before getTag or skin updates are useful: it stores the resource ids and the class
 * name used as the tag. Skin changes reload the icon and text colour through SkinCompatResources,
 * while setSelected sets fixed colours. Whichever of the two runs last decides the text colour.
 */
package com.lanvezo.app.pluginhome.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.skin.res.SkinCompatResources;
import bestv.skin.widget.SkinCompatHelper;
import bestv.skin.widget.SkinCompatSupportable;

import com.lanvezo.app.R;

/**
 * 底部的 导航Button 组件
 *
 */
public class NavigationButton extends FrameLayout implements SkinCompatSupportable {
    /**
     * 图标
     */
    private int mImageId;
    /**
     * Class name of the linked Fragment. It is set by init and returned by getTag.
     */
    private String mTag;
    /**
     * 对应的fragment
     */
    private Fragment mFragment = null;
    /**
     * 对应的Fragment
     */
    private Class<?> mClx;
    // 图片
    private ImageView mIconView;
    // 文本
    private TextView mTitleView;

    // 小红点
    private TextView mDot;

    /**
     * 0 means no text colour resource yet, so a skin update before init leaves the text colour
     * alone.
     */
    private int mTextColorId = 0;

    public NavigationButton(Context context) {
        this(context, null);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.layout_nav_item, this, true);
        mIconView = findViewById(R.id.nav_iv_icon);
        mTitleView = findViewById(R.id.nav_tv_title);
        mDot = findViewById(R.id.nav_tv_dot);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mIconView.setSelected(selected);
        if (selected) {
            // Selection switches to fixed colours, which replace any colour a skin update set
            // until the next applySkin.
            mTitleView.setTextColor(Color.parseColor("#57c200"));
        } else {
            mTitleView.setTextColor(Color.parseColor("#999999"));
        }
    }

    public void showRedDot(int showNumber) {
        // A count of 0 or less hides the dot, but its text is still updated to that count.
        mDot.setVisibility((showNumber > 0) ? View.VISIBLE : View.GONE);
        mDot.setText(String.valueOf(showNumber));
    }

    /**
     * 初始化按钮
     *
     * @param resIcon   按钮图标
     * @param resTitle  按钮标题
     * @param clx       对应的Fragment
     */
    public void init(@DrawableRes int resIcon, @StringRes int resTitle,
                     Class<?> clx) {
        mIconView.setImageResource(resIcon);
        mTitleView.setText(resTitle);
        mClx = clx;
        mImageId = resIcon;
        // The text colour resource is fixed here, whatever was set before.
        mTextColorId = R.drawable.tab_text_select;
        // clx must not be null, because its name becomes the tab's tag.
        mTag = mClx.getName();
        applySKinByResource();
    }

    public Class<?> getClx() {
        return mClx;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }


    /**
     * Returns the Fragment class name rather than the View tag, and null before init.
     */
    @Override
    public String getTag() {
        return mTag;
    }

    @Override
    public void applySkin() {
        applySKinByResource();
    }

    /**
     * Each id is passed through SkinCompatHelper.checkResourceId, and a result of 0 skips that
     * part. A null drawable leaves the current icon in place.
     */
    private void applySKinByResource() {
        mImageId = SkinCompatHelper.checkResourceId(mImageId);
        if (mImageId != 0) {
            Drawable drawable = SkinCompatResources.getInstance()
                    .getDrawable(mImageId);
            if (drawable != null) {
                mIconView.setImageDrawable(drawable);
            }
        }
        mTextColorId = SkinCompatHelper.checkResourceId(mTextColorId);
        if (mTextColorId != 0) {
            int textColor = SkinCompatResources.getInstance().getColor(
                    mTextColorId);
            mTitleView.setTextColor(textColor);
        }
    }

}
