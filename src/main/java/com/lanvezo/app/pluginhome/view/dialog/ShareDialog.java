/*
 * Offers four share targets and reports the picked one to the IShareType callback as a number,
 * then closes. ButterKnife binds the four rows and routes their clicks to onClick, and onClick
 * maps each row id to a code.
 */
package com.lanvezo.app.pluginhome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvezo.app.R;

public class ShareDialog extends Dialog{

    @BindView(R.id.ll_qq_share_friends)
    LinearLayout llQqShareFriends;
    @BindView(R.id.ll_qq_share_zone)
    LinearLayout llQqShareZone;
    @BindView(R.id.ll_wx_share_friends)
    LinearLayout llWxShareFriends;
    @BindView(R.id.ll_wx_share_zone)
    LinearLayout llWxShareZone;

    private IShareType shareType;
    public ShareDialog(Context context, IShareType shareType) {
        super(context, R.style.USER_TRANSDIALOG);
        this.shareType=shareType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog);
        // Binding must follow setContentView because it looks up the annotated ids in the view
        // just set. Before binding, the fields are null and no click reaches onClick.
        ButterKnife.bind(this);
    }
    @OnClick({R.id.ll_qq_share_friends, R.id.ll_qq_share_zone, R.id.ll_wx_share_friends, R.id.ll_wx_share_zone})
    public void onClick(View view) {
        // Codes: ll_qq_share_friends 1, ll_qq_share_zone 2, ll_wx_share_friends 3,
        // ll_wx_share_zone 4. Each case calls the callback first and then dismisses; any other id
        // falls through with no effect.
        switch (view.getId()) {
            case R.id.ll_qq_share_friends:
                shareType.getShareType(1);
                dismiss();
                break;
            case R.id.ll_qq_share_zone:
                shareType.getShareType(2);
                dismiss();
                break;
            case R.id.ll_wx_share_friends:
                shareType.getShareType(3);
                dismiss();

                break;
            case R.id.ll_wx_share_zone:
                shareType.getShareType(4);
                dismiss();

                break;
        }
    }

    public interface IShareType{
        void getShareType(int shareType);
    }
}
