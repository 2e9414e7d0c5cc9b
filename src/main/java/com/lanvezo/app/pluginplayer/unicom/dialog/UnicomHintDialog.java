/*
 * Shows a monthly-plan hint whose text and actions depend on the Unicom authorization string from
 * UnicomUtil. Four known states (ordered, ordering, refunded, refunding) get a message and an OK
 * button. Any other value gets the default offer: a clickable activation link, an order button
 * that opens the flow store, and next-time and never-again links. Every exit goes through
 * onOkThenDismiss or onOrderOrActiveThenDismiss, which notify IDialogResult and then dismiss. The
 * overridden dismiss first records through UnicomUtil that the hint was shown on entering the app.
 * The dismiss listener then clears the context and the shared instance, so the next getInstance
 * call builds a new dialog.
 */
package com.lanvezo.app.pluginplayer.unicom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginplayer.router.PluginPlayRouter;
import com.lanvezo.app.pluginplayer.unicom.UnicomUtil;

/**
 * 包月用户提示框
 */
public class UnicomHintDialog extends Dialog implements View.OnClickListener {

    /**
     * 上下文
     */
    private Context       mContext;
    /**
     * 接口
     */
    private IDialogResult mDialogResult;
    /**
     * 提示内容
     */
    private TextView      mTvHintInfo;
    /**
     * 激活提示
     */
    private TextView      mTvActiveInfo;
    /**
     * 不再提醒 下次提醒
     */
    private RelativeLayout mRlNextOrNever;
    /**
     * 不再提醒
     */
    private TextView      mTvHintNever;
    /**
     * 下次提醒
     */
    private TextView      mTvHintNext;
    /**
     * 点击按钮
     */
    private Button        mBtnHint;

    /**
     * 单例对象
     */
    private volatile static UnicomHintDialog instance = null;

    /**
     * The callback is bound only here. The dismiss listener later clears mContext and the shared
     * instance.
     */
    private UnicomHintDialog(Context context, IDialogResult dialogResult) {
        super(context, R.style.USER_TRANSDIALOG);

        mContext = context;
        mDialogResult = dialogResult;

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mContext = null;
                instance = null;
            }
        });
    }

    /**
     * 单例方法
     *
     * @param context
     * @return
     */
    public static UnicomHintDialog getInstance(Context context, IDialogResult dialogResult) {
        // Double-checked locking on a volatile field. An existing instance is returned as is,
        // ignoring the new context and callback.
        if (instance == null) {
            synchronized (UnicomHintDialog.class) {
                if (instance == null) {
                    instance = new UnicomHintDialog(context, dialogResult);
                }
            }
        }

        return instance;
    }

    /**
     * Every close path reaches this method, whether a button, a link or back, so the app-entry
     * hint is marked as shown whatever the user picks.
     */
    @Override
    public void dismiss() {
        //设置进入过APP
        UnicomUtil.getInstance().hintedOnEnterApp();

        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unicom_hint_dialog);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initView();
        prepareView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTvHintInfo = (TextView) findViewById(R.id.textview_hint_info);
        mTvActiveInfo = (TextView) findViewById(R.id.textview_active_info);
        mRlNextOrNever = (RelativeLayout) findViewById(R.id.rl_hint_next_or_never);
        mBtnHint = (Button) findViewById(R.id.btn_hint);
        mTvHintNever = (TextView) findViewById(R.id.textview_hint_never);
        mTvHintNext = (TextView) findViewById(R.id.textview_hint_next);
    }

    /**
     * 构造默认视图数据
     */
    private void buildDefault() {

        //视图数据
        mTvHintInfo.setText(mContext.getResources().getString(R.string.unicom_hint_info_default));
        // The format string is filled with the link text, and the link's position is then found in
        // the result. Example: if the result were "Tap here to activate" with link "here", start
        // is 4 and end is 8. The formatted text must contain the link, or start is -1 and setSpan
        // rejects it.
        String activeInfo = mContext.getResources().getString(R.string.unicom_hint_active_info);
        final String activeLink = mContext.getResources().getString(R.string.unicom_hint_active_link);
        activeInfo = String.format(activeInfo, activeLink);
        int start = activeInfo.indexOf(activeLink);
        int end = start + activeLink.length();
        SpannableString spannableString = new SpannableString(activeInfo);
        // The span forwards clicks to this dialog's onClick with mTvActiveInfo as the view. That
        // view's id is textview_active_info, which opens the flow store.
        spannableString.setSpan(new ClickSpannable(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.product_color)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, the TextView would not deliver touches to the ClickableSpan.
        mTvActiveInfo.setMovementMethod(LinkMovementMethod.getInstance());
        mTvActiveInfo.setText(spannableString);
        mTvActiveInfo.setVisibility(View.VISIBLE);

        //事件
        mBtnHint.setText(mContext.getResources().getString(R.string.unicom_hint_btn_order));
        // The flow store is opened before the callback and dismiss, while mContext is still set.
        mBtnHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginPlayRouter.invokeFlowStore(mContext);
                onOrderOrActiveThenDismiss();
            }
        });
        // The next-time and never-again links exist only in this default state. Their clicks go to
        // onClick(View).
        mRlNextOrNever.setVisibility(View.VISIBLE);
        mTvHintNext.setOnClickListener(this);
        mTvHintNever.setOnClickListener(this);
    }

    /**
     * 构造已包月数据
     */
    private void buildOrdered() {

        //视图数据
        mTvHintInfo.setText(mContext.getResources().getString(R.string.unicom_hint_info_ordered));
        // Hides the activation text and the next/never row, which only the default state shows.
        // buildOrdering, buildRefunded and buildRefunding follow the same pattern, differing only
        // in the message.
        mTvActiveInfo.setVisibility(View.GONE);

        //事件
        mBtnHint.setText(mContext.getResources().getString(R.string.unicom_hint_btn_ok));
        mBtnHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkThenDismiss();
            }
        });

        mRlNextOrNever.setVisibility(View.GONE);
    }

    /**
     * 构造包月中数据
     */
    private void buildOrdering() {

        //视图数据
        mTvHintInfo.setText(mContext.getResources().getString(R.string.unicom_hint_info_ordering));
        mTvActiveInfo.setVisibility(View.GONE);

        //事件
        mBtnHint.setText(mContext.getResources().getString(R.string.unicom_hint_btn_ok));
        mBtnHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkThenDismiss();
            }
        });

        mRlNextOrNever.setVisibility(View.GONE);
    }

    /**
     * 构造已退订数据
     */
    private void buildRefunded() {

        //视图数据
        mTvHintInfo.setText(mContext.getResources().getString(R.string.unicom_hint_info_refunded));
        mTvActiveInfo.setVisibility(View.GONE);

        //事件
        mBtnHint.setText(mContext.getResources().getString(R.string.unicom_hint_btn_ok));
        mBtnHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkThenDismiss();
            }
        });

        mRlNextOrNever.setVisibility(View.GONE);
    }

    /**
     * 构造退订中数据
     */
    private void buildRefunding() {

        //视图数据
        mTvHintInfo.setText(mContext.getResources().getString(R.string.unicom_hint_info_refunding));
        mTvActiveInfo.setVisibility(View.GONE);

        //事件
        mBtnHint.setText(mContext.getResources().getString(R.string.unicom_hint_btn_ok));
        mBtnHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkThenDismiss();
            }
        });

        mRlNextOrNever.setVisibility(View.GONE);
    }

    /**
     * 准备视图数据
     */
    private void prepareView() {
        // Matching ignores case, so "china_unicom_flow_free" selects the ordered view. Null or any
        // unlisted value falls back to buildDefault.
        String channelAuth = UnicomUtil.getInstance().getUnicomAuth();
        if ("CHINA_UNICOM_FLOW_FREE".equalsIgnoreCase(channelAuth)) {
            buildOrdered();
        } else if ("CHINA_UNICOM_FLOW_FREEING".equalsIgnoreCase(channelAuth)) {
            buildOrdering();
        } else if ("CHINA_UNICOM_FLOW_REFUND".equalsIgnoreCase(channelAuth)) {
            buildRefunded();
        } else if ("CHINA_UNICOM_FLOW_REFUNDING".equalsIgnoreCase(channelAuth)) {
            buildRefunding();
        } else {
            buildDefault();
        }
    }

    @Override
    public void onClick(View v) {
        // Next time just closes through the OK path. Never again first persists the choice through
        // UnicomUtil.hintNever and then closes the same way.
        switch (v.getId()) {
            case R.id.textview_hint_next:
                onOkThenDismiss();
                break;
            case R.id.textview_hint_never:
                UnicomUtil.getInstance().hintNever();
                onOkThenDismiss();
                break;
            case  R.id.textview_active_info:
                // Reached by the activation span, because the span passes mTvActiveInfo as the
                // clicked view.
                PluginPlayRouter.invokeFlowStore(mContext);
                onOrderOrActiveThenDismiss();
                break;
            default:
                break;

        }
    }

    /**
     * 确定后回调
     */
    private void onOkThenDismiss() {
        // The callback runs before dismiss, so the receiver acts while the dialog is still up.
        // dismiss then marks the hint as shown.
        if (mDialogResult != null) {
            mDialogResult.onOk();
        }

        this.dismiss();
    }

    /**
     * 订购/激活后回调
     */
    private void onOrderOrActiveThenDismiss() {
        if (mDialogResult != null) {
            mDialogResult.onOrderOrActive();
        }

        this.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is treated as OK and consumed. Other keys return false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onOkThenDismiss();
            return true;
        }

        return false;
    }

    /**
     * 对话框回调接口
     */
    public interface IDialogResult {

        /**
         * 确定时
         */
        void onOk();

        /**
         * 订购/激活时
         */
        void onOrderOrActive();

    }

    /**
     * Adapts a View.OnClickListener to a ClickableSpan, so a tapped range of text can be handled
     * by the dialog's onClick(View).
     */
    private class ClickSpannable extends ClickableSpan implements View.OnClickListener {

        private View.OnClickListener onClickListener;

        public ClickSpannable(View.OnClickListener listener) {
            onClickListener = listener;
        }

        @Override
        public void onClick(View widget) {
            // The listener is not null-checked. The only construction shown passes the dialog
            // itself.
            onClickListener.onClick(widget);
        }
    }
}
