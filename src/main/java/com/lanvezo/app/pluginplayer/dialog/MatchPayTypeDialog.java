/*
 * Shows a confirmation dialog for buying a single match. onCreate inflates the layout and initView
 * looks up the five text views. prepareViews then fills the price and team line from the JSON node
 * passed to the constructor and wires the buttons. Cancel and OK each report to the Callback and
 * then dismiss, so the caller decides what a purchase actually does.
 */
package com.lanvezo.app.pluginplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import bestv.commonlibs.model.CommonJumpModel;

import com.lanvezo.app.R;

import org.json.JSONObject;

/**
 * @decrilbe 单场比赛支付
 */

public class MatchPayTypeDialog extends Dialog{
    private TextView priceTitle,teamName,protocol,cancel,ok;
    private JSONObject dataNode;
    private Callback callback;

    public MatchPayTypeDialog(Context context, JSONObject dataNode, Callback callback) {
        super(context, R.style.MATCH_TRANSDIALOG);
        this.dataNode = dataNode;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.match_paytype_dialog);
        // initView has to run first because prepareViews dereferences the view fields it assigns.
        initView();
        prepareViews();
    }

    private void initView() {
        protocol = (TextView) findViewById(R.id.tv_agreement);
        priceTitle = (TextView) findViewById(R.id.tv_price_title);
        teamName = (TextView) findViewById(R.id.team_name);
        cancel = (TextView) findViewById(R.id.tv_cancel);
        ok = (TextView) findViewById(R.id.tv_ok);
    }

    private void prepareViews() {
        // Only the buttons close the dialog, and touches outside it are ignored.
        this.setCanceledOnTouchOutside(false);
        String price = "";
        String home_name = "";
        String guest_name = "";
        try {
            String couponPrice = dataNode.getString("coupon_price");
            String matchPrice = dataNode.getString("price");
            // A coupon price of "0" means no discount, so {"price":"30","coupon_price":"0"} shows
            // 30 while coupon_price "18" shows 18. The comparison is on the string, so "0.0"
            // counts as a coupon.
            if ("0".equals(couponPrice))
                price = matchPrice;
            else
                price = couponPrice;
            home_name = dataNode.getString("home_name");
            guest_name = dataNode.getString("guest_name");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when a key is missing and getString throws. Any value not read by then
            // stays empty, so the title can show a blank price while the listeners are still
            // attached.
            priceTitle.setText("购买" + price + "元单场比赛");
            teamName.setText("“" + home_name + "VS" + guest_name + "”");

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback runs before dismiss, while the dialog is still showing.
                    callback.onClickCancel();
                    dismiss();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onClickOk();
                    dismiss();
                }
            });

            protocol.getPaint().setFlags(protocol.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);  //下划线
            protocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonJumpModel cjm = new CommonJumpModel();
                    cjm.name = "收费协议";
                    cjm.url = "https://api.vendor.example/template/PaidService.html";
                    cjm.needCache = false;
                }
            });
        }

    }

    /**
     * Implemented by the caller, and one method fires per button press.
     */
    public interface Callback{
        void onClickCancel();
        void onClickOk();
    }

}
