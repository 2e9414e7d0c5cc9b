/*
 * Shows the Unicom free-traffic hint on entering the app, with content chosen from UnicomUtil's
 * Unicom authorization state. prepareView picks one of five layouts. The ordered, ordering,
 * refunded and refunding states show a message and an OK button. Any other state shows an order
 * prompt with a tappable activation link plus Next and Never options. The order button and the
 * link open UnicomWoPlusActivity and report onOrderOrActive; the other choices report onOk. Every
 * exit goes through dismiss, which first records in UnicomUtil that the entry hint was shown. One
 * instance is kept per context, and the dismiss listener drops it.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.unicom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import bestv.commonlibs.util.PageUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomUtil;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.woplus.UnicomWoPlusActivity;

public class UnicomHintDialog extends Dialog implements View.OnClickListener {

    private Context             mContext;
    
    private IDialogResult       mDialogResult;

    private TextView            mTvHintInfo;
    private TextView            mTvActiveInfo;
    private RelativeLayout      mRlNextOrNever;
    private Button              mBtnHint;
    private TextView            mTvHintNever;
    private TextView            mTvHintNext;
    
    private static volatile UnicomHintDialog instance = null;

    /**
     * While an instance exists for the same context, later calls return it; the callback passed
     * then is ignored. A different context gets a new instance.
     */
    public static UnicomHintDialog getInstance(Context context, IDialogResult dialogResult) {
        if (instance == null || instance.mContext != context) {
            synchronized (UnicomHintDialog.class) {
                if (instance == null || instance.mContext != context) {
                    instance = new UnicomHintDialog(context, dialogResult);
                }
            }
        }
        return instance;
    }

    private UnicomHintDialog(Context context, IDialogResult dialogResult) {
        super(context, R.style.USER_TRANSDIALOG);
        
        mContext = context;
        mDialogResult = dialogResult;
        
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs after any dismissal. Only the current shared instance is cleared, so a
                // newer dialog built for another context is kept.
                UnicomHintDialog.this.mContext = null;
                if (UnicomHintDialog.instance == UnicomHintDialog.this) {
                    UnicomHintDialog.instance = null;
                }
            }
        });
    }
    
    @Override
    public void dismiss() {
        // Recorded on every dismissal, whichever button or key closed the dialog, and before the
        // base dismiss runs.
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

    private void initView() {
        mTvHintInfo = (TextView) findViewById(R.id.textview_hint_info);
        mTvActiveInfo = (TextView) findViewById(R.id.textview_active_info);
        mRlNextOrNever = (RelativeLayout) findViewById(R.id.rl_hint_next_or_never);
        mBtnHint = (Button) findViewById(R.id.btn_hint);
        mTvHintNever = (TextView) findViewById(R.id.textview_hint_never);
        mTvHintNext = (TextView) findViewById(R.id.textview_hint_next);
    }

    private void buildDefault() {
        mTvHintInfo.setText(mContext.getResources().getString(R.string.unicom_hint_info_default));
        
        String strHintActive = mContext.getResources().getString(R.string.unicom_hint_active_info);
        String strLink = mContext.getResources().getString(R.string.unicom_hint_active_link);
        
        // The link text is inserted into the activation sentence, then found again so it can be
        // spanned. With a format "Tap %s to activate" and a link "here", the content is "Tap here
        // to activate", start is 4 and end is 8. The format must place the link in the result,
        // since indexOf would otherwise return -1 and setSpan would reject the range.
        String strContent = String.format(strHintActive, strLink);
        
        int start = strContent.indexOf(strLink);
        int end = start + strLink.length();
        
        SpannableString spanableInfo = new SpannableString(strContent);
        // The click span calls this dialog's onClick with the TextView as the view. That view's id
        // is textview_active_info, so a tap on the link acts like the order button.
        spanableInfo.setSpan(new ClickSpannable(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.product_color)), 
                start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        
        // LinkMovementMethod is what delivers taps to the ClickableSpan. Without it the link would
        // only be coloured.
        mTvActiveInfo.setMovementMethod(LinkMovementMethod.getInstance());
        mTvActiveInfo.setText(spanableInfo);
        mTvActiveInfo.setVisibility(View.VISIBLE);
        
        mBtnHint.setText(mContext.getResources().getString(R.string.unicom_hint_btn_order));
        mBtnHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order page before dismissing, because the dismiss listener sets
                // mContext to null and gotoUnicomActivity does nothing once it is null.
                gotoUnicomActivity();
                onOrderOrActiveThenDismiss();
            }
        });
        
        // Next and Never are offered only in this default state; the other builders hide them.
        mRlNextOrNever.setVisibility(View.VISIBLE);
        mTvHintNext.setOnClickListener(UnicomHintDialog.this);
        mTvHintNever.setOnClickListener(UnicomHintDialog.this);
    }

    /**
     * The ordered, ordering, refunded and refunding builders differ only in their message. Each
     * hides the activation line and the Next/Never row and leaves one OK button that reports onOk.
     */
    private void buildOrdered() {
        mTvHintInfo.setText(mContext.getResources().getString(R.string.unicom_hint_info_ordered));
        
        mTvActiveInfo.setVisibility(View.GONE);
        
        mBtnHint.setText(mContext.getResources().getString(R.string.unicom_hint_btn_ok));
        mBtnHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkThenDismiss();
            }
        });
        
        mRlNextOrNever.setVisibility(View.GONE);
    }
    
    private void buildOrdering() {
        mTvHintInfo.setText(mContext.getResources().getString(R.string.unicom_hint_info_ordering));
        mTvActiveInfo.setVisibility(View.GONE);
        
        mBtnHint.setText(mContext.getResources().getString(R.string.unicom_hint_btn_ok));
        mBtnHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkThenDismiss();
            }
        });
        
        mRlNextOrNever.setVisibility(View.GONE);
    }

    private void buildRefunded() {
        mTvHintInfo.setText(mContext.getResources().getString(R.string.unicom_hint_info_refunded));
        mTvActiveInfo.setVisibility(View.GONE);
        
        mBtnHint.setText(mContext.getResources().getString(R.string.unicom_hint_btn_ok));
        mBtnHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkThenDismiss();
            }
        });
        
        mRlNextOrNever.setVisibility(View.GONE);
    }

    private void buildRefunding() {
        mTvHintInfo.setText(mContext.getResources().getString(R.string.unicom_hint_info_refunding));
        mTvActiveInfo.setVisibility(View.GONE);
        
        mBtnHint.setText(mContext.getResources().getString(R.string.unicom_hint_btn_ok));
        mBtnHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkThenDismiss();
            }
        });
        
        mRlNextOrNever.setVisibility(View.GONE);
    }

    private void prepareView() {
        String unicomAuth = UnicomUtil.getInstance().getUnicomAuth();
        // Matching ignores case, and any unlisted value, null included, falls through to the
        // default order prompt.
        if ("CHINA_UNICOM_FLOW_FREE".equalsIgnoreCase(unicomAuth)) {
            buildOrdered();
        } else if ("CHINA_UNICOM_FLOW_FREEING".equalsIgnoreCase(unicomAuth)) {
            buildOrdering();
        } else if ("CHINA_UNICOM_FLOW_REFUND".equalsIgnoreCase(unicomAuth)) {
            buildRefunded();
        } else if ("CHINA_UNICOM_FLOW_REFUNDING".equalsIgnoreCase(unicomAuth)) {
            buildRefunding();
        } else {
            buildDefault();
        }
    }

    @Override
    public void onClick(View v) {
        // textview_active_info is reached through the click span. Never stores the choice in
        // UnicomUtil before reporting onOk, while Next only reports onOk.
        switch (v.getId()) {
            case R.id.textview_active_info:
                gotoUnicomActivity();
                onOrderOrActiveThenDismiss();
                break;
                
            case R.id.textview_hint_next:
                onOkThenDismiss();
                break;
                
            case R.id.textview_hint_never:
                UnicomUtil.getInstance().hintNever();
                onOkThenDismiss();
                break;
                
            default:
                break;
        }
    }
    
    private void gotoUnicomActivity() {
        if (null == mContext) {
            return;
        }
        
        Intent intent = new Intent(mContext, UnicomWoPlusActivity.class);
        // From an Activity the page starts for a result with request code 9999; any other context
        // uses a plain start. Both play the page animation.
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, 9999);
            PageUtil.doPageAnimStartActivity(mContext);
        } else {
            mContext.startActivity(intent);
            PageUtil.doPageAnimStartActivity(mContext);
        }
    }

    /**
     * Forwards a tap on the spanned text to the given listener. The view it passes is the TextView
     * that holds the span.
     */
    private class ClickSpannable extends ClickableSpan implements View.OnClickListener {

        private View.OnClickListener onClickListener;

        public ClickSpannable(View.OnClickListener l) {
            onClickListener = l;
        }

        @Override
        public void onClick(View widget) {
            onClickListener.onClick(widget);
        }
    }

    private void onOkThenDismiss() {
        // Callbacks run before dismiss, so they see the dialog still showing. A null callback just
        // dismisses.
        if (null != mDialogResult) {
            mDialogResult.onOk();
        }
        
        dismiss();
    }
    
    private void onOrderOrActiveThenDismiss() {
        if (null != mDialogResult) {
            mDialogResult.onOrderOrActive();
        }
        
        dismiss();
    }
    
    /****************************************************************************************************************
     * override
     ****************************************************************************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is treated as Next: it reports onOk, dismisses and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onOkThenDismiss();
            return true;
        } else {
            return false;
        }
    }
    /****************************************************************************************************************
     * public
     ****************************************************************************************************************/
    public interface IDialogResult {
        /**
         * onOk follows OK, Next, Never or back. onOrderOrActive follows the order button or the
         * link, after the order page has been started.
         */
        public void onOk();
        
        public void onOrderOrActive();
    }
}
