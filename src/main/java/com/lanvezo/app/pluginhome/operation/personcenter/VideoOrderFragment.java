/*
 * Shows a list of VIP products, lets the user pick one and pays for it through Alipay or WeChat.
 * initWidget registers a broadcast receiver for payment results, creates the list adapter and
 * fetches the products; the adapter's selected row sets productID and the confirm button text.
 * Tapping confirm opens a pay-type dialog; the choice is checked and then sent as a create-order
 * request, and the order reply goes to PayManager. Alipay calls are given mHandler, and broadcasts
 * whose pay_type is 2 are read by PayResultReceiver. productID, selectedPosition and the views are
 * shared by the adapter, the click handlers and the network callbacks, which all run on the main
 * thread.
 */
package com.lanvezo.app.pluginhome.operation.personcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bestv.commonlibs.BaseFragment;
import bestv.commonlibs.net.ApiManager;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.AppUtil;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ToastUtil;
import bestv.commonlibs.util.UiUtil;
import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.PageUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvezo.app.R;
import com.lanvezo.app.payshare.PayManager;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginplayer.pay.AliPayResult;
import com.lanvezo.app.pluginplayer.pay.WXOrder;
import com.lanvezo.app.pluginhome.model.personcenter.AliPayOrderModel;
import com.lanvezo.app.pluginhome.model.personcenter.VipProductModel;
import com.lanvezo.app.pluginhome.model.personcenter.WXPayOrderModel;
import com.lanvezo.app.pluginhome.net.api.ApiVipProduct;
import com.lanvezo.app.pluginhome.operation.discover.WebPageActivity;
import com.lanvezo.app.pluginplayer.dialog.PayTypeDialog;
import bestv.commonlibs.util.StringTool;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class VideoOrderFragment extends BaseFragment {

    @BindView(R.id.product_layout)
    RecyclerView mRecyclerview;
    @BindView(R.id.vip_confirm)
    TextView mVipConfirm;
    @BindView(R.id.vip_agreement)
    TextView mVipAgreement;
    @BindView(R.id.duihuan)
    TextView mDuihuan;
    @BindView(R.id.duihuan1)
    TextView mDuihuan1;


    /**
     * The product that confirm will order. It is set when the row at selectedPosition is bound or
     * when an onRefreshVipProduct cell is clicked, and stays null until then.
     */
    private String productID;
    @BindView(R.id.no_content_view)
    FrameLayout no_content_view;
    @BindView(R.id.content_view)
    ScrollView content_view;

    private Context mContext;
    /**
     * Handed to PayManager.payAli; its handleMessage treats messages whose what is 9990 as Alipay
     * results.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the highlighted row. Starting at 0 selects the first product, and makes its ID the
     * one ordered, as soon as the list is bound.
     */
    private int selectedPosition = 0;
    ProductListAdapter productListAdapter;
    private PayResultReceiver payResultReceiver; //支付结果回调广播

    // 静态内部类和弱引用，避免持有 Fragment
    private static class WeakHandler extends Handler {
        private final WeakReference<VideoOrderFragment> weakReference;

        public WeakHandler(VideoOrderFragment videoOrderFragment) {
            weakReference = new WeakReference<>(videoOrderFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns quietly once the fragment has been collected, so a late result touches
            // nothing.
            VideoOrderFragment videoOrderFragment = weakReference.get();
            if (videoOrderFragment == null) {
                return;
            }
            // 支付宝支付结果消息
            if (msg.what == 9990) {
                // msg.obj must be a Map, or the cast throws ClassCastException.
                AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();//同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // The status is compared as a string with the null-safe TextUtils.equals. Each
                // listed status gets its own toast, and every other value, null included, falls to
                // the failure toast.
                bestv.commonlibs.util.LogUtil.e("alipayresult", "resultStatus:" + resultStatus + " resultInfo:" + resultInfo);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    bestv.commonlibs.util.ToastUtil.showToast("支付成功");
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    bestv.commonlibs.util.ToastUtil.showToast("支付结果确认中");
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    bestv.commonlibs.util.ToastUtil.showToast("支付取消");
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    bestv.commonlibs.util.ToastUtil.showToast("网络连接出错");
                } else {
                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                    bestv.commonlibs.util.ToastUtil.showToast("支付失败");

                }
            }
        }
    }


    /**
     * Order matters here. The receiver is registered before any payment can start, and prepareView
     * creates the adapter before requestProduct, whose reply calls productListAdapter.update.
     */
    @Override
    protected void initWidget(View root) {
        initView();
        payResultReceiver = new PayResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PayResultBroadcastAction");
        // Registered on the host activity and paired with the unregister call in onDestroy.
        getActivity().registerReceiver(payResultReceiver, intentFilter);
        // mContext comes from onAttach, so this relies on the fragment already being attached.
        PayManager.registerWXApi(mContext);
        prepareView();
        requestProduct();
    }

    private void initView() {
        // ORs in the underline flag, so the paint keeps its other flags.
        mVipAgreement.getPaint().setFlags(mVipAgreement.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
    }

    @OnClick({R.id.duihuan, R.id.duihuan1, R.id.vip_agreement, R.id.vip_confirm})
    public void onClick(View view) {
        // ButterKnife routes the four ids listed in @OnClick here; the two exchange views share
        // one jump.
        switch (view.getId()) {
            case R.id.duihuan:
            case R.id.duihuan1:
                JumpUtil.jumpByAttr(mContext, 1008820);
                break;
            case R.id.vip_agreement:
                Intent intent = new Intent(mContext, WebPageActivity.class);
                CommonJumpModel jumpModel = new CommonJumpModel();
                jumpModel.attr = "6";
                jumpModel.name = "付费协议";
                jumpModel.url = "http://pay-agreement.example/terms";
                jumpModel.needCache = false;
                // WebPageActivity gets the page description as a JSON string under the extra key
                // json.
                intent.putExtra("json", ModelUtil.getjson(jumpModel));
                startActivity(intent);
                PageUtil.doPageAnimStartActivity(mContext);
                break;
            case R.id.vip_confirm:
                // Orders whatever product was last selected, through the dialog flow.
                choosePayType(productID);
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_order;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void onAttach(Context context) {
        // Stores the host activity, not the given context, as mContext; the view setup, dialogs
        // and payment calls all use it.
        mContext = getActivity();
        super.onAttach(context);
    }

    private void prepareView() {
        productListAdapter = new ProductListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.setAdapter(productListAdapter);

    }


    /**
     * 请求商品列表
     */
    private void requestProduct() {
        // The TreeMap keeps keys sorted, so the JSON body lists token before type.
        Map<String, String> params = new TreeMap<>();
        params.put("token", TokenInfo.getToken());
        params.put("type", "1");
        // Sent as a raw JSON body on the retrofit_temp01 client; the order calls use retrofit
        // instead.
        RequestBody rawBody = RequestBody.create(ApiManager.Media_RAW, ApiManager.gson.toJson(params));
        ApiVipProduct apiVipProduct = ApiManager.retrofit_temp01.create(ApiVipProduct.class);
        // The network call runs on the io scheduler and the callbacks on the main thread, so they
        // can change views directly.
        apiVipProduct.getVipProduct("user/productList", rawBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VipProductModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport or parse failure shows its message and swaps to the empty
                        // view.
                        ToastUtil.showToast(e.getMessage());
                        content_view.setVisibility(View.GONE);
                        no_content_view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(VipProductModel vipProductModel) {
                        // A non-zero code only shows the server's error text and leaves the views
                        // as they are.
                        if (vipProductModel.code != 0) {
                            ToastUtil.showToast(vipProductModel.error);
                        } else {
                            // A null list shows the empty view; otherwise the list replaces the
                            // adapter's data and redraws.
                            if (vipProductModel.data != null && vipProductModel.data.size() >= 0) {
                                no_content_view.setVisibility(View.GONE);
                                content_view.setVisibility(View.VISIBLE);
                                productListAdapter.update(vipProductModel.data);
                            } else {
                                no_content_view.setVisibility(View.VISIBLE);
                                content_view.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Inflates one cell per product, binds its name and price, and makes its container set
     * productID and the confirm text when clicked.
     */
    private void onRefreshVipProduct(List<VipProductModel.DataBean> list) {
        for (int i = 0; i < list.size(); i++) {
            FrameLayout productLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.cell_vip_product, null);
            // Converts 60 dp to pixels for the display density, for example 120 px at density 2.0;
            // the margins on the next lines are raw pixels.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, mContext.getResources().getDisplayMetrics());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            layoutParams.setMargins(20, 3, 20, 5);
            productLayout.setLayoutParams(layoutParams);
            FrameLayout container = (FrameLayout) productLayout.findViewById(R.id.iv_vip_action);
            TextView productName = (TextView) productLayout.findViewById(R.id.product_name);
            TextView productPrice = (TextView) productLayout.findViewById(R.id.product_price);
            VipProductModel.DataBean data = list.get(i);
            productName.setText(data.product_name);
            productPrice.setText(data.price);
            final String product_id = data.product_id;
            final String price = data.price;
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A product with no ID is refused with a toast, and the previous selection
                    // stays.
                    if (StringTool.isEmpty(product_id)) {
                        ToastUtil.showToast("订单ID为空");
                        return;
                    }
                    productID = product_id;
                    // order_confirm is a format string, and the price fills its placeholder.
                    mVipConfirm.setText(String.format(UiUtil.getString(R.string.order_confirm), price));
                }
            });
        }
    }

    /**
     * 选择支付方式,1.支付宝 , 2.微信
     */
    private void choosePayType(final String product_id) {
        LogUtil.e("pay", "choosePayType begin>>1");
        // The dialog reports the chosen type through getPayType: 1 for Alipay, 2 for WeChat.
        PayTypeDialog payTypeDialog = new PayTypeDialog(getActivity(), new PayTypeDialog.IgetPayType() {
            @Override
            public void getPayType(int type) {
                /*1.判断是否是微信支付，并安装微信客户端*/
                LogUtil.e("pay", "choosePayType begin>>2");
                if (type == 2) {
                    LogUtil.e("pay", "choosePayType begin>>3");
                    // A non-empty result from checkWXApi is shown as the reason and ends the flow
                    // before any order is made.
                    String check = PayManager.checkWXApi();
                    if (!StringTool.isEmpty(check)) {
                        LogUtil.e("pay", "choosePayType begin>>4");
                        ToastUtil.showToast(mContext, check);
                        return;
                    }
                }
                // Past this point, a WeChat choice has passed its check; an Alipay choice still
                // needs the Alipay app installed, or a string resource explains why it stops.
                LogUtil.e("pay", "choosePayType begin>>5");
                /*2.判断是否是支付宝，是否安装了支付宝*/
                if (type == 1 && !AppUtil.isPkgInstalled(mContext, "com.eg.android.AlipayGphone")) {
                    ToastUtil.showToast(getResources().getString(R.string.vip_monthly_alipay_not_install));
                    return;
                }
                // Any type that gets here reaches requestCreateOrder, which sends nothing for
                // types other than 1 and 2.
                LogUtil.e("pay", "choosePayType begin>>6");

                /*创建订单*/
                requestCreateOrder(product_id, type);
            }
        });
        payTypeDialog.show();
    }

    /**
     * 创建订单
     */
    private void requestCreateOrder(String product_id, int type) {
        LogUtil.e("pay", "choosePayType begin>>7");
        // Sorted keys give payType, productId, token. payType is sent as a string, so type 2
        // becomes "2".
        Map<String, String> params = new TreeMap<>();
        params.put("token", TokenInfo.getToken());
        params.put("productId", product_id);
        params.put("payType", type + "");
        RequestBody rawRequesrBody = ApiManager.getRawRequesrBody(params);
        // Both types post to the same path; the type picks which reply model and parser handle the
        // response.
        switch (type) {
            case 1:
                requestAliCreateOrder("dandelion/createOrder", rawRequesrBody);
                break;
            case 2:
                requestWXCreateOrder("dandelion/createOrder", rawRequesrBody);
                break;
            default:
                break;
        }
    }

    /**
     * 微信创建订单请求
     */
    private void requestWXCreateOrder(String wxCreateOrderPath, RequestBody rawRequesrBody) {
        LogUtil.e("pay", "requestWXCreateOrder()");
        // Order requests use the retrofit client, not the retrofit_temp01 one used for the product
        // list.
        ApiVipProduct apiVipProduct = ApiManager.retrofit.create(ApiVipProduct.class);
        apiVipProduct.createWXOrder(wxCreateOrderPath, rawRequesrBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WXPayOrderModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(WXPayOrderModel wxPayOrderModel) {
                        LogUtil.e("pay", "recreate order onNext()");
                        // Only a zero code with data starts the WeChat payment; any other reply
                        // does nothing beyond the log line.
                        if (wxPayOrderModel.code == 0 && wxPayOrderModel.data != null) {
                            LogUtil.e("pay", "parseWXOrder -- > start");
                            parseWXOrder(wxPayOrderModel.data);
                        }
                    }
                });
    }

    /**
     * 支付宝创建订单，请求
     */
    private void requestAliCreateOrder(String aliCreateOrderPath, RequestBody rawRequesrBody) {
        ApiVipProduct apiVipProduct = ApiManager.retrofit.create(ApiVipProduct.class);
        apiVipProduct.createAliOrder(aliCreateOrderPath, rawRequesrBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AliPayOrderModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(AliPayOrderModel aliPayOrderModel) {

                        // A zero code passes data, the order string, to parseAliOrder; any other
                        // code ends without a message.
                        if (aliPayOrderModel.code == 0) {
                            parseAliOrder(aliPayOrderModel.data);
                        }
                    }
                });
    }

    /**
     * 解析微信订单
     */
    private void parseWXOrder(WXPayOrderModel.DataBean wxPayParam) {
        LogUtil.e("pay", "parseWXOrder -- > start1");
        // Copies each server field into WXOrder one to one, then serializes it to JSON for
        // PayManager.payWX; the same JSON is logged first.
        WXOrder wxOrder = new WXOrder();
        wxOrder.setAppid(wxPayParam.appid);
        wxOrder.setPartnerid(wxPayParam.partnerid);
        wxOrder.setPrepayid(wxPayParam.prepayid);
        wxOrder.setNoncestr(wxPayParam.noncestr);
        wxOrder.setTimestamp(wxPayParam.timestamp);
        wxOrder.setPkg(wxPayParam.pkg);
        wxOrder.setSign(wxPayParam.sign);
        LogUtil.e("pay", ApiManager.gson.toJson(wxOrder));
        PayManager.payWX(mContext, ApiManager.gson.toJson(wxOrder));
        LogUtil.e("pay", "parseWXOrder -- > start2");
    }

    /**
     * 解析支付宝订单
     */
    private void parseAliOrder(String aliPayParam) {
        // Passes the host activity and mHandler along with the order string.
        PayManager.payAli(getActivity(), mHandler, aliPayParam);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initWidget; the null check covers a fragment destroyed
        // before initWidget ran.
        if (null != payResultReceiver)
            getActivity().unregisterReceiver(payResultReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler on the view the base class
        // built.
        ButterKnife.bind(this, view);
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Rows are highlighted by comparing their position with the fragment's selectedPosition; a tap
     * changes it and rebinds every row.
     */
    class ProductListAdapter extends RecyclerView.Adapter<VideoOrderFragment.ProductListAdapter.ProductViewHolder> {
        private List<VipProductModel.DataBean> orderList;

        /**
         * Replaces the list by reference and redraws every row, which also reapplies the
         * selection.
         */
        public void update(List<VipProductModel.DataBean> orderList) {
            this.orderList = orderList;
            notifyDataSetChanged();
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_vip_product, parent, false);
            return new ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, final int position) {
            // orderList is set whenever this runs, since getItemCount returns 0 until update has
            // supplied a list.
            final VipProductModel.DataBean data = orderList.get(position);
            holder.productName.setText(data.product_name);
            holder.productPrice.setText(data.price);
            // Binding the selected row is what sets productID and the confirm text, so the order
            // always follows the row bound at selectedPosition.
            if (selectedPosition == position) {
                holder.ivVipAction.setBackgroundResource(R.drawable.rounded_rectangle_green_shape);
                holder.productName.setTextColor(getResources().getColor(R.color.color_87d000));
                holder.productPrice.setTextColor(getResources().getColor(R.color.color_87d000));
                holder.productUnit.setTextColor(getResources().getColor(R.color.color_87d000));
                productID = data.product_id;
                mVipConfirm.setText(String.format(UiUtil.getString(R.string.order_confirm),
                        data.price));
            } else {
                holder.ivVipAction.setBackgroundResource(R.drawable.rounded_rectangle_gray_shape);
                holder.productName.setTextColor(getResources().getColor(R.color.color_999999));
                holder.productPrice.setTextColor(getResources().getColor(R.color.color_666666));
                holder.productUnit.setTextColor(getResources().getColor(R.color.color_999999));
            }

            // Only the third row, index 2, shows the remmonIcom badge, whatever its product.
            if (position == 2) {
                holder.remmonIcom.setVisibility(View.VISIBLE);
            } else {
                holder.remmonIcom.setVisibility(View.GONE);
            }

            // The listener keeps the position from this bind. Tapping row 1 sets selectedPosition
            // to 1, and the full refresh turns row 1 green and the old row gray.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // No rows until update has supplied a list.
            if (orderList == null) return 0;
            return orderList.size();
        }

        /**
         * Its fields are filled by ButterKnife.bind in the constructor, through the matching
         * _ViewBinding class.
         */
        class ProductViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.product_name)
            TextView productName;
            @BindView(R.id.product_price)
            TextView productPrice;
            @BindView(R.id.product_unit)
            TextView productUnit;
            @BindView(R.id.remmon_icon)
            ImageView remmonIcom;
            @BindView(R.id.iv_vip_action)
            RelativeLayout ivVipAction;

            ProductViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /*微信回调*/
    class PayResultReceiver extends BroadcastReceiver {

        /**
         * Reads pay_result_code and pay_type from the broadcast extras. If there are no extras,
         * the exception is logged and the broadcast dropped.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            /*wx_pay_result*/
            int wxResult;
            int pay_type;
            try {
                wxResult = intent.getExtras().getInt("pay_result_code");
                pay_type = intent.getExtras().getInt("pay_type");
            } catch (Exception e) {
                bestv.commonlibs.util.LogUtil.e("微信支付回调广播", "PayResultReceiver#onReceive catch exccom.bestv.app.pluginhome.eption:" + e.getMessage());
                return;
            }

            // Bundle.getInt yields 0 for a missing key, so a broadcast without pay_type stops
            // here.
            if (pay_type == 0) {
                bestv.commonlibs.util.LogUtil.e("微信支付回调广播", "PayResultReceiver#onReceive pay_type == 0, 错误的支付方式");
                return;
            }

            // 2 为微信支付
            if (pay_type == 2) {
                // Only pay_type 2 is shown to the user, and other non-zero types are ignored.
                // Result codes 0, -1 and -2 each get their own toast; any other code gets the
                // failure toast.
                switch (wxResult) {
                    case 0:
                        bestv.commonlibs.util.ToastUtil.showToast("支付成功");
                        LogUtil.d("微信支付回调广播", "支付成功");
                        break;
                    case -1:
                        bestv.commonlibs.util.ToastUtil.showToast("系统繁忙,请稍后再试");
                        LogUtil.d("微信支付回调广播", "请稍后再试");
                        break;
                    case -2:
                        bestv.commonlibs.util.ToastUtil.showToast("支付取消");
                        LogUtil.d("微信支付回调广播", "支付取消");
                        break;
                    default:
                        bestv.commonlibs.util.ToastUtil.showToast("支付失败");
                        LogUtil.d("微信支付回调广播", "支付失败");
                        break;
                }

            }
        }
    }
}
