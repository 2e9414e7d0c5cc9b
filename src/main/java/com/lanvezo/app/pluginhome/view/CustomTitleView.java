/*
 * Title bar view made of a back control, a title text, a right button and a right image. It
 * inflates its layout into itself. A tap on the back control finishes the Activity given through
 * setActivity, or else the Activity that hosts the view. setTopBarMar pushes the bar content below
 * the status bar, and setBgTranslat makes the bar background transparent, for screens drawn under
 * a transparent status bar.
 */
package com.lanvezo.app.pluginhome.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.util.UiUtil;
import bestv.skin.widget.SkinCompatSupportable;

import com.lanvezo.app.R;

public class CustomTitleView extends FrameLayout implements
        SkinCompatSupportable {
    private TextView title;
    private Button rightButton;
    private ImageView ivRight;
    private View leftView;
    private FrameLayout topBarChild;
    private FrameLayout topBar;

    public CustomTitleView(@NonNull Context context) {
        this(context, null);
    }

    public CustomTitleView(@NonNull Context context,
                           @Nullable AttributeSet attrs) {
        // Passes -1 as the default style attribute; the other constructors all end in init().
        this(context, attrs, -1);
    }

    public CustomTitleView(@NonNull Context context,
                           @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot is true, so the layout's views become children of this view, and the
        // lookups below search them.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.view_custom_title, this, true);
        topBarChild = view.findViewById(R.id.top_bar_child);
        topBar = view.findViewById(R.id.top_bar);
        leftView = view.findViewById(R.id.image_left);
        leftView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A set mActivity takes priority. Otherwise the click finishes the view's context
                // only when that context is an Activity, and any exception is dropped.
                try {
                    if (mActivity != null) {
                        mActivity.finish();
                    } else {
                        Context context = v.getContext();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        title = view.findViewById(R.id.title);
        rightButton = view.findViewById(R.id.button_right);
        ivRight = view.findViewById(R.id.iv_right);
    }

    public void setTitle(CharSequence str) {
        title.setText(str);
    }

    public View getLeftView() {
        return leftView;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public ImageView getIvRightImageView() {
        return ivRight;
    }

    @Override
    public void applySkin() {

    }

    /**
     * Public and written by setActivity. It is read only when the back control is tapped.
     */
    public Activity mActivity;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * 透明沉浸色，设置状态栏高度
     */
    public void setTopBarMar() {
        // Requires topBarChild's layout params to be MarginLayoutParams. The top margin is set to
        // the status bar height and the other margins to 0. Each call sets the margins again
        // rather than adding to them.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topBarChild
                .getLayoutParams();
        layoutParams.setMargins(0, UiUtil.getStatusBarHeight(getContext()), 0, 0);
        topBarChild.setLayoutParams(layoutParams);
    }

    /**
     * 透明沉浸色
     */
    public void setBgTranslat() {
        // Only the outer bar's background changes; the children keep their own backgrounds.
        topBar.setBackgroundResource(R.color.transparent);
    }
}
