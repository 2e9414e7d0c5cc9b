/*
 * Shows one list of the user's orders, fetched from a URL the fragment is given as an argument.
 * newInstance stores that URL. initWidget sets up the list and pull-to-refresh, then makes the
 * first request. Each request posts the token to the URL and, on the main thread, replaces the
 * contents of the orders list. OrderAdapter reads that same list, so every change to it is
 * followed by notifyDataSetChanged. An empty result shows the no-record view instead.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.orderlist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bestv.commonlibs.BaseFragment;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.util.ToastUtil;

import butterknife.BindView;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.model.personcenter.OrderModel;
import com.lanvezo.app.pluginhome.net.api.ApiVipProduct;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One tab of the order list: the user's membership orders (UrlVip.ORDER_LIST) or sports orders
 * (UrlVip.TEAM_ORDER_LIST), as the argument ARG_URL names; pull down to reload.
 */
public class VipSportsOrderFragment extends BaseFragment {
    /**
     * Key under which newInstance stores the request URL in the fragment's arguments.
     */
    public static final String ARG_URL = "url";

    @BindView(R.id.ll_no_record)
    LinearLayout llNoRecord;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    /**
     * The only data source of OrderAdapter. It is changed only on the main thread, in onNext, and
     * its contents are replaced on each successful response, never appended to.
     */
    private final List<OrderModel.DataBean> orders = new ArrayList<>();

    /**
     * Create instances through this method so the URL reaches the fragment in its arguments. For
     * example, newInstance(UrlVip.ORDER_LIST) gives the membership tab.
     */
    public static VipSportsOrderFragment newInstance(String url) {
        VipSportsOrderFragment fragment = new VipSportsOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_sports_order;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected void initWidget(View root) {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerview.setAdapter(new OrderAdapter());
        // Only pull-to-refresh is used. The whole list comes back in one response, so loading more
        // at the bottom is switched off.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                requestOrders();
            }
        });
        // The first load runs at once. Later loads come only from a pull down.
        requestOrders();
    }

    /**
     * Posts the token to the URL stored under ARG_URL. The response is handled on the main thread
     * because it touches views and the orders list.
     */
    private void requestOrders() {
        Map<String, String> params = new TreeMap<>();
        params.put("token", TokenInfo.getToken());
        String url = mBundle.getString(ARG_URL);
        ApiVipProduct api = ApiManager.retrofit.create(ApiVipProduct.class);
        // getProductOrderList takes the endpoint URL as its first argument, so one API method
        // serves both tabs.
        api.getProductOrderList(url, ApiManager.getRawRequesrBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The refresh spinner is stopped on failure too, so it never stays
                        // spinning. The list keeps what it showed before.
                        mRefreshLayout.finishRefreshing();
                        ToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(OrderModel model) {
                        // The spinner is stopped before the code check, so a rejected response
                        // also ends the refresh.
                        mRefreshLayout.finishRefreshing();
                        // A nonzero code is treated as a refusal: its error is toasted and the old
                        // list is kept on screen.
                        if (model.code != 0) {
                            ToastUtil.showToast(model.error);
                            return;
                        }
                        // Code 0 with null data clears the list, so the no-record view shows. For
                        // example, code 0 and data null give size 0 and VISIBLE.
                        orders.clear();
                        if (model.data != null) {
                            orders.addAll(model.data);
                        }
                        mRecyclerview.getAdapter().notifyDataSetChanged();
                        // Checked after the adapter is notified, from the list as it now stands.
                        llNoRecord.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Inner rather than static so it can read the fragment's orders list.
     */
    class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. Rows find
            // their TextViews again on each bind instead of holding them.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_order_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position comes from the range getItemCount gives, so it indexes the current orders
            // list.
            OrderModel.DataBean order = orders.get(position);
            ((TextView) holder.itemView.findViewById(R.id.order_name)).setText(order.product_name);
            ((TextView) holder.itemView.findViewById(R.id.order_price)).setText(order.price);
            ((TextView) holder.itemView.findViewById(R.id.order_status)).setText(order.status);
            ((TextView) holder.itemView.findViewById(R.id.order_time)).setText(order.create_time);
        }

        @Override
        public int getItemCount() {
            // Reads the live list size, which is why every change to orders must be followed by
            // notifyDataSetChanged.
            return orders.size();
        }
    }
}
