/*
 * Shows and edits the user's saved delivery address: name, phone, a province/city/district area,
 * postal code and street detail. On create it asks the server for the current address and copies
 * each non-null value into the form and into fields that back() later compares against to detect
 * unsaved edits. Tapping the area field goes through mHandler, which parses a bundled province
 * list on a worker thread once and then posts back so the three-level picker is built on the main
 * thread; later taps just reshow it. The picker writes its choice into data, and the save button
 * validates the form and sends those area values together with the typed fields.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.login;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.ToastUtil;
import bestv.commonlibs.util.UiUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.model.user.AddressModel;
import com.lanvezo.app.pluginhome.model.user.JsonBean;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.util.GetJsonDataUtil;
import com.lanvezo.app.pluginhome.view.CustomTitleView;
import com.lanvezo.app.pluginhome.view.dialog.ConfirmDialog;
import com.lanvezo.app.pluginhome.view.dialog.UserHintDialog;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.TreeMap;

import okhttp3.RequestBody;

import org.json.JSONArray;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class DeliverActivity extends BaseActivity {
    @BindView(R.id.deliver_address)
    EditText mDeliverAddress;
    @BindView(R.id.deliver_area)
    TextView mDeliverArea;
    @BindView(R.id.deliver_email)
    EditText mDeliverEmail;
    @BindView(R.id.deliver_name)
    EditText mDeliverName;
    @BindView(R.id.deliver_phone)
    EditText mDeliverPhone;
    @BindView(R.id.save_btn)
    Button mSaveBtn;
    @BindView(R.id.top_bar)
    CustomTitleView mTopBar;

    /**
     * Message codes for mHandler: a tap asking for the picker, parsing finished, and parsing
     * failed.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * Worker thread that parses the province list; once it is non-null, further taps never start a
     * second parse.
     */
    private Thread thread;
    /**
     * name, phone, province, city, district, zipcode and detail hold the values last loaded from
     * the server and are the baseline back() compares the form against.
     */
    private String name;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String zipcode;
    private String detail;
    /**
     * area is the text built from a picker choice; area1 is the text built from the loaded address
     * and is what back() compares the area field with.
     */
    private String area;
    private String area1;
    /**
     * The three picker lists are parallel: options1Items.get(p) is a province,
     * options2Items.get(p).get(c) is one of its city names, and options3Items.get(p).get(c) lists
     * that city's districts, so all three must have matching sizes at each level.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private OptionsPickerView pvOptions;

    /**
     * Current address object: set from the server response, created empty when the response
     * carries none, updated by the picker and read by updateAddress for the province, city and
     * district it sends.
     */
    private AddressModel.DataBean data;

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver);
        ButterKnife.bind(this);

        mTopBar.setActivity(this);
        mTopBar.setTitle("常用收货地址");
        mTopBar.getRightButton().setVisibility(View.GONE);
        mTopBar.setTopBarMar();
        initData();
        mTopBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Any form field that differs from its loaded value shows a confirm dialog where OK discards
     * and closes while Cancel stays; otherwise the screen closes at once. A value never loaded
     * stays null and equals(null) is false, so in that case the dialog appears even for an
     * untouched form.
     */
    private void back() {
        if (!mDeliverName.getText().toString().equals(name)
                || !mDeliverPhone.getText().toString().equals(phone)
                || !mDeliverArea.getText().equals(area1)
                || !mDeliverEmail.getText().toString().equals(zipcode)
                || !mDeliverAddress.getText().toString().equals(detail)) {
            final ConfirmDialog alertDialog = new ConfirmDialog(DeliverActivity.this);
            alertDialog.setContent("修改信息未保存,确定退出吗?");
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            alertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    finish();
                }
            });
            alertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Sends only the token; the request runs on the io scheduler and results are delivered on the
     * main thread so the subscriber can touch views.
     */
    private void initData() {
        TreeMap params = new TreeMap();
        params.put("token", TokenInfo.getToken());

        RequestBody body = ApiManager.getJsonRequesrBody(params);
        ApiUser api = ApiManager.retrofit.create(ApiUser.class);
        api.getDeliverAddress("/user/get_address", body).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AddressModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network or parse failure only shows the exception message; the form keeps
                // whatever it had.
                ToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onNext(AddressModel addressModel) {
                // data is kept even when code is non-zero, but the form is filled only for code 0
                // with a non-null body.
                data = addressModel.getData();
                if (addressModel.code == 0 && data != null) {
                    handleData(data);
                } else if (data == null) {
                    // An empty bean gives the picker callback and updateAddress an object to write
                    // to and read from.
                    data = new AddressModel.DataBean();
                }
            }
        });
    }

    /**
     * Copies each non-null value into its field and into the baseline fields. The area is shown
     * only when all three parts are present; when province and city are equal the repeat is
     * dropped, e.g. province X, city X, district Y gives "X/Y", while X, Z, Y gives "X/Z/Y".
     */
    private void handleData(AddressModel.DataBean data) {
        LogUtil.e("data", "data != null");
        name = data.getAddr_name();
        if (name != null) {
            mDeliverName.setText(name);
        }
        phone = data.getAddr_phone();
        if (phone != null) {
            mDeliverPhone.setText(phone);
        }
        province = data.getAddr_province();
        city = data.getAddr_city();
        district = data.getAddr_district();
        if (province != null && city != null && district != null) {
            if (province.equals(city)) {
                mDeliverArea.setText(city + "/" + district);
                area1 = city + "/" + district;
            } else {
                mDeliverArea.setText(province + "/" + city + "/" + district);
                area1 = province + "/" + city + "/" + district;
            }
        }
        zipcode = data.getAddr_zipcode();
        if (zipcode != null) {
            mDeliverEmail.setText(zipcode);
        }
        detail = data.getAddr_detail();
        if (detail != null) {
            mDeliverAddress.setText(detail);
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there; this is how the
     * worker thread's result gets back to the UI thread to build the picker.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // First tap starts the parse; later taps reshow a built picker, and a tap
                    // while the parse is still running does nothing.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    } else if (pvOptions != null) {
                        pvOptions.show();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    ShowPickerView();
                    break;
                case MSG_LOAD_FAILED:
                    Toast.makeText(DeliverActivity.this, "Parse Failed", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Bound by ButterKnife for the area field and the save button.
     */
    @OnClick({R.id.deliver_area, R.id.save_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.deliver_area:
                mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                break;
            case R.id.save_btn:
                updateAddress();
                break;
            default:
                break;
        }
    }

    // 弹出选择器
    private void ShowPickerView() {// 弹出条件选择器

        // The callback receives the selected index in each column and looks the names up in the
        // three parallel lists, so the lists must still match the picker's data.
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText();
                String tx1 = options2Items.get(options1).get(option2);
                String tx2 = options3Items.get(options1).get(option2).get(options3);

                if (data == null) {
                    data = new AddressModel.DataBean();
                }
                data.setAddr_province(tx);
                data.setAddr_city(tx1);
                data.setAddr_district(tx2);
                // Same rule as handleData: equal province and city collapse to
                // "province/district".
                if (tx.equals(tx1)) {
                    area = tx + "/" + tx2;
                } else {
                    area = tx + "/" + tx1 + "/" + tx2;
                }
                mDeliverArea.setText(area);
            }
        })
                .setLayoutRes(R.layout.dialog_area_selecte, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                        TextView tvOk = v.findViewById(R.id.dlg_btn_ok);
                        TextView tvCancel = v.findViewById(R.id.dlg_btn_cancel);
                        tvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.returnData();
                                pvOptions.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.dismiss();
                            }
                        });
                    }
                })
                .setBgColor(UiUtil.getColor(R.color.color_232325))
                .setDividerColor(UiUtil.getColor(R.color.pluginhome_itme_linecolor))
                .setTextColorOut(Color.GRAY)
                .setTextColorCenter(UiUtil.getColor(R.color.pluginhome_setting_textcolor))
                .isDialog(true)
                .build();

        // Hands over the three parallel lists; the picker is built here only after parsing has
        // filled them.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Runs on the worker thread: reads the province JSON from assets, parses it, and fills
     * options2Items and options3Items one province at a time so their indexes line up with
     * options1Items.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A city without districts gets one empty entry, so the third column still has
                    // index 0 for it.
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        // Tells the main thread the lists are ready so the picker can be built and shown.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Parses the text as a JSON array and converts each element to a JsonBean with Gson. Any
     * exception, including a non-object element where optJSONObject returns null, posts
     * MSG_LOAD_FAILED and returns the beans parsed before it, possibly none.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Checks the fields in this order and stops at the first failure with a hint dialog: non-empty
     * name, a trimmed phone accepted by isMobileNO, a non-empty area, a postal code of at least
     * six characters, and a non-empty detail.
     */
    private void updateAddress() {
        String name = mDeliverName.getText().toString();
        String phone = mDeliverPhone.getText().toString().trim();
        String email = mDeliverEmail.getText().toString();
        String address = mDeliverAddress.getText().toString();
        if (TextUtils.isEmpty(name)) {
            UserHintDialog userHintDialog = new UserHintDialog(DeliverActivity.this, "请输入姓名", "");
            userHintDialog.show();
            return;
        }
        if (!StringTool.isMobileNO(phone)) {
            UserHintDialog userHintDialog = new UserHintDialog(DeliverActivity.this, "手机号不合法", "请重新输入");
            userHintDialog.show();
            return;
        }
        if (TextUtils.isEmpty(mDeliverArea.getText())) {
            UserHintDialog userHintDialog = new UserHintDialog(DeliverActivity.this, "请输入地区", "");
            userHintDialog.show();
            return;
        }

        // Only a minimum length is checked: "12345" is rejected, "123456" passes, and longer input
        // also passes.
        if (TextUtils.isEmpty(email) || email.length() < 6) {
            UserHintDialog userHintDialog = new UserHintDialog(DeliverActivity.this, "请输入六位邮编", "");
            userHintDialog.show();
            return;
        }
        if (TextUtils.isEmpty(address)) {
            UserHintDialog userHintDialog = new UserHintDialog(DeliverActivity.this, "请输入详细地址", "");
            userHintDialog.show();
            return;
        }
        // Province, city and district come from data, not from the area text; the TreeMap keeps
        // the keys in sorted order.
        TreeMap params = new TreeMap();
        params.put("token", TokenInfo.getToken());
        params.put("addr_name", name);
        params.put("addr_phone", phone);
        params.put("addr_province", data.getAddr_province());
        params.put("addr_city", data.getAddr_city());
        params.put("addr_district", data.getAddr_district());
        params.put("addr_detail", address);
        params.put("addr_zipcode", email);

        RequestBody body = ApiManager.getJsonRequesrBody(params);
        ApiUser api = ApiManager.retrofit.create(ApiUser.class);
        api.updateDeliverAddress("/user/update_address", body).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubsciber<CommonModel>() {

            @Override
            public void onResponse(CommonModel commonModel) {
                // Only code 0 shows the success toast and closes the screen; other codes arriving
                // here leave the form open without a message.
                if (commonModel.code == 0) {
                    ToastUtil.showToast("保存成功");
                    finish();
                }
            }

            @Override
            public void onErrorResponse(Throwable throwable, CommonModel commonModel) {
                // Shows the server's error text with a re-enter hint, or a generic save-failed
                // message when there is no model.
                UserHintDialog userHintDialog = new UserHintDialog(DeliverActivity.this, commonModel == null ? "保存失败" : commonModel.error, commonModel == null ? "" : "请重新输入");
                userHintDialog.show();
            }
        });
    }
}
