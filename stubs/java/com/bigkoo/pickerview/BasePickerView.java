// Replacement for the picker library com.bigkoo.pickerview (no registry serves it; README,
// "Stand-ins"): what both pickers share. The caller's layout (with its own OK and cancel
// buttons) goes on top, the picker's columns below it, all in a dialog.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {
    protected final Context context;
    private final Dialog dialog;
    protected final LinearLayout columns;
    protected int textColorCenter = 0xFF333333;

    protected BasePickerView(Builder<?> builder) {
        context = builder.context;
        textColorCenter = builder.textColorCenter;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF000000 | builder.bgColor);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, root, false);
            root.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }
        columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(columns, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (220 * context.getResources().getDisplayMetrics().density)));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Hands the current choice to the caller's listener. */
    public abstract void returnData();

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        final Context context;
        int layoutRes;
        CustomListener customListener;
        int bgColor = 0xFFFFFF;
        int textColorCenter = 0xFF333333;

        Builder(Context context) {
            this.context = context;
        }

        public B setLayoutRes(int res, CustomListener listener) {
            layoutRes = res;
            customListener = listener;
            return (B) this;
        }

        public B setBgColor(int color) {
            bgColor = color;
            return (B) this;
        }

        /**
         * The colour is ignored in this stub, unlike the library, where it colours the divider
         * lines that frame the selected item.
         */
        public B setDividerColor(int color) {
            return (B) this;
        }

        /**
         * The colour is ignored in this stub, unlike the library, where it colours the items
         * outside the selected row.
         */
        public B setTextColorOut(int color) {
            return (B) this;
        }

        public B setTextColorCenter(int color) {
            textColorCenter = color;
            return (B) this;
        }

        /** The picker always shows as a dialog here. */
        public B isDialog(boolean dialog) {
            return (B) this;
        }
    }
}
