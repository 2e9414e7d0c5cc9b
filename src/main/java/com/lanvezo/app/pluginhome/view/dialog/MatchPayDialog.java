/*
 * Offers two ways to buy one match. The self-purchase button is labelled with the price read from
 * the JSON passed in. The second button is shown only when the cached setting
 * "IS_SHOW_YINGCHAOMATCH" is "1". onCreate reads that setting into static fields before initView
 * and prepareViews run, so the visibility choice is made once the views exist. Taps report
 * MATCH_SELF_PAY or MATCH_SPORT_PAY to OnClickPay and then dismiss; the close image only
 * dismisses.
 */
package com.lanvezo.app.pluginhome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import bestv.commonlibs.util.StringTool;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.cache.info.InfoUtils;

import org.json.JSONObject;

public class MatchPayDialog extends Dialog {

    private JSONObject dataNode = null;

    private Button buySelf;
    private Button buySport;
    //自购
    public static final int MATCH_SELF_PAY=1;
    public static final int MATCH_SPORT_PAY=2;

    private ImageView shutdown;

    private OnClickPay onClickPay;

    /**
     * Both fields are static, so their values are shared by every instance in the process.
     * is_flag_closed starts true and is only ever set to false, so after one dialog reads "1",
     * later dialogs keep showing the second button.
     */
    private static String IS_MATCH_CLOSED = "";
    private static boolean is_flag_closed = true;

    public MatchPayDialog(Context context, JSONObject data,OnClickPay onClickPay) {
        super(context, R.style.MATCH_TRANSDIALOG);
        this.onClickPay=onClickPay;
        dataNode = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.match_pay_dialog);
        IS_MATCH_CLOSED = InfoUtils.getString("IS_SHOW_YINGCHAOMATCH");
        // Example: a setting of "1" clears the flag, while an empty value or any other value
        // leaves it as it was.
        if(!StringTool.isEmpty(IS_MATCH_CLOSED)) {
            if("1".equals(IS_MATCH_CLOSED)) {
                is_flag_closed = false;
            }
        }
        initView();
        prepareViews();
    }

    private void initView() {
        buySelf=(Button)findViewById(R.id.video_match_order_self_button);
        buySport=(Button)findViewById(R.id.video_match_order_sport_button);
        shutdown=(ImageView)findViewById(R.id.iv_shutdown) ;
    }

    private void prepareViews() {
        setCanceledOnTouchOutside(false);
        // While the flag is true, the second buy button is GONE, so the layout gives it no space.
        if (is_flag_closed) {
            buySport.setVisibility(View.GONE);
        }
        String priceStr="";
        // getString throws when a key is missing; the catch then leaves priceStr as "".
        try {
            String coupon_price=dataNode.getString("coupon_price");
            String price=dataNode.getString("price");

            // a coupon price of "0" means no coupon, so the regular price applies
            if("0".equals(coupon_price)){
                priceStr=price;
            }else{
                priceStr=coupon_price;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The finally block runs whether or not parsing failed, so the label and every
            // listener are always set. With coupon_price "0" and price "30" the label starts "30",
            // with coupon_price "25" it starts "25", and on a missing key it starts with nothing.
            buySelf.setText(priceStr+"元购买本场比赛");
            buySelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickPay.getPayType(MATCH_SELF_PAY);
                    dismiss();
                }
            });
            buySport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickPay.getPayType(MATCH_SPORT_PAY);
                    dismiss();
                }
            });
            shutdown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public interface OnClickPay{
        void getPayType(int payState);
    }
}
