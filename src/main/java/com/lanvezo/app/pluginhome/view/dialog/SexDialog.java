/*
 * Lets the user choose one of three options, keeps the choice in sexTag and highlights it. The
 * caller reads getSexTag from the listener it attaches to the ok button. Views and click handling
 * exist only after onCreate, which Dialog runs when the dialog is first shown, so
 * setPositiveButton must come after show. cancel dismisses the dialog, while ok does nothing until
 * a listener is set and never closes the dialog by itself.
 */
package com.lanvezo.app.pluginhome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import bestv.commonlibs.util.UiUtil;

import com.lanvezo.app.R;

public class SexDialog extends Dialog implements View.OnClickListener {
    private TextView sex0;
    private TextView sex1;
    private TextView sex2;
    private TextView cancel;
    private TextView ok;

    /**
     * Holds 0, 1 or 2 for sex0, sex1 and sex2. It starts at 0, so reading it with no tap returns
     * the sex0 choice, and setSexTag changes the value but not the colours.
     */
    private int sexTag=0;
    private Context mContext;
    public SexDialog(Context context) {
        super(context, R.style.USER_TRANSDIALOG);
        mContext=context;
    }

    public int getSexTag() {
        return sexTag;
    }

    public void setSexTag(int sexTag) {
        this.sexTag = sexTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sex);
        initView();
    }

    private void initView() {
        sex0=(TextView)findViewById(R.id.sex0);
        sex0.setOnClickListener(this);
        sex1=(TextView)findViewById(R.id.sex1);
        sex1.setOnClickListener(this);
        sex2=(TextView)findViewById(R.id.sex2);
        sex2.setOnClickListener(this);

        cancel=(TextView)findViewById(R.id.dlg_btn_cancel);
        cancel.setOnClickListener(this);
        ok=(TextView)findViewById(R.id.dlg_btn_ok);
    }

    @Override
    public void onClick(View v) {
        // The tapped option turns lightgray and the other two turn gray, so one option is marked
        // at a time; for example, tapping sex1 sets sexTag to 1.
        if(v==sex0){
            setSexTag(0);
            sex0.setTextColor(UiUtil.getColor(R.color.lightgray));
            sex1.setTextColor(UiUtil.getColor(R.color.gray));
            sex2.setTextColor(UiUtil.getColor(R.color.gray));
        }else if(v==sex1){
            setSexTag(1);
            sex1.setTextColor(UiUtil.getColor(R.color.lightgray));
            sex0.setTextColor(UiUtil.getColor(R.color.gray));
            sex2.setTextColor(UiUtil.getColor(R.color.gray));
        }else if(v==sex2){
            setSexTag(2);
            sex2.setTextColor(UiUtil.getColor(R.color.lightgray));
            sex1.setTextColor(UiUtil.getColor(R.color.gray));
            sex0.setTextColor(UiUtil.getColor(R.color.gray));
        }else if(v==cancel){
            dismiss();
        }
    }

    /**
     * ok is null until onCreate has run, so calling this before the dialog is first shown or
     * created throws.
     */
    public void setPositiveButton(View.OnClickListener listener) {
        ok.setOnClickListener(listener);
    }
}
