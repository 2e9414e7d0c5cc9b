/*
 * Lets the user pick a payment channel for a single match and shows the price and team names taken
 * from the JSON passed in. prepareViews reads the fields and fills the title and team line in a
 * finally block. It also wires the two channel images to report a code to IgetPayType before
 * dismissing. The agreement text is underlined and opens a page through JumpUtil; the close image
 * only dismisses.
 */
package com.lanvezo.app.pluginhome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.plugin.commonlibs.router.JumpUtil;

import com.lanvezo.app.R;

import org.json.JSONObject;

public class MatchPayTypeDialog extends Dialog {
    private IgetPayType getPayType;
    private ImageView wxPayImg;
    private ImageView aliPayImg;
    private ImageView shutDown;
    private TextView protocol;

    private TextView priceTitle;
    private TextView teamName;
    /**
     * Must be non-null and hold coupon_price, price, home_name and guest_name; it is read once, in
     * prepareViews.
     */
    private JSONObject dataNode = null;

    public MatchPayTypeDialog(Context context,JSONObject dataNode, IgetPayType getPayType) {
        super(context, R.style.MATCH_TRANSDIALOG);
        this.getPayType=getPayType;
        this.dataNode  = dataNode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.match_paytype_dialog);
        initView();
        prepareViews();
    }

    private void initView() {
        wxPayImg =(ImageView) findViewById(R.id.wxPayImg);
        aliPayImg =(ImageView) findViewById(R.id.aliPayImg);
        shutDown=(ImageView)findViewById(R.id.iv_shutdown);
        protocol=(TextView)findViewById(R.id.tv_agreement);
        priceTitle=(TextView)findViewById(R.id.tv_price_title);
        teamName=(TextView)findViewById(R.id.team_name);
    }

    private void prepareViews() {
        setCanceledOnTouchOutside(false);
        String priceStr="";
        String home_name="";
        String guest_name="";
        // The keys are read in order, so a missing price key also skips both team names and leaves
        // them empty. A missing name key keeps the price already found.
        try {
            String coupon_price=dataNode.getString("coupon_price");
            String price=dataNode.getString("price");

            // a coupon price of "0" means no coupon, so the regular price applies
            if("0".equals(coupon_price)){
                priceStr=price;
            }else{
                priceStr=coupon_price;
            }
            home_name=dataNode.getString("home_name");
            guest_name=dataNode.getString("guest_name");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // With coupon_price "0", price "30", home "A" and guest "B", the title carries "30"
            // and the team line reads “AVSB”, with no spaces around VS.
            priceTitle.setText("购买"+priceStr+"元单场比赛");
            teamName.setText("“"+home_name+"VS"+guest_name+"”");

            wxPayImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Channel codes: wxPayImg reports 2 and aliPayImg reports 1, the same numbers
                    // PayTypeDialog uses; the callback gets the code before dismiss runs.
                    getPayType.getPayType(2);
                    dismiss();
                }
            });
            aliPayImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPayType.getPayType(1);
                    dismiss();
                }
            });
            shutDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // setFlags overwrites the paint's whole flag set, so the current flags are kept and
            // the underline is added to them. The agreement text ends up underlined.
            protocol.getPaint().setFlags(protocol.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            protocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name, attr "6" and needCache false are passed to JumpUtil.jumpByAttr as
                    // they stand. The dialog is not dismissed here, so it is still open after the
                    // jump.
                    CommonJumpModel model=new CommonJumpModel();
                    model.name="付费协议";
                    model.url= "http://qr61.cn/ofmyAT/q9aivwG";
                    model.needCache=false;
                    model.attr="6";
                    JumpUtil.jumpByAttr(getContext(),model);
                }
            });
        }
    }

    public interface IgetPayType{
        void getPayType(int payType);
    }
}
