/*
 * Shows the logged-in user's profile (avatar, nickname, gender, birthday, VIP badge and bound
 * phone) from the shared UserInfo values, lets the user change nickname, gender and birthday on
 * screen, and posts them to "user/editInfo" on save. onCreate binds the views, fills them in
 * initView and builds the birthday picker in initPickers, which must exist before the birthday row
 * is tapped. A single onClick sends each tap to a dialog or another screen, and the results of the
 * password and phone screens return through onActivityResult. Leaving by the back key or the
 * title-bar back compares the fields with UserInfo and asks for confirmation if they differ.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.util.ImageUtils;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.ToastUtil;
import bestv.commonlibs.util.UiUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.operation.personcenter.MemberActivity;
import com.lanvezo.app.pluginhome.operation.personcenter.orderlist.OrderListActivity;
import com.lanvezo.app.pluginhome.view.CustomTitleView;
import com.lanvezo.app.pluginhome.view.dialog.ConfirmDialog;
import com.lanvezo.app.pluginhome.view.dialog.SexDialog;
import com.lanvezo.app.pluginhome.view.dialog.UserHintDialog;
import com.lanvezo.app.pluginhome.view.dialog.avatarDialog.AvatarSelecteDialog;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.top_bar)
    CustomTitleView mTopBar;
    @BindView(R.id.userinfo_head)
    ImageView mUserinfoHead;
    @BindView(R.id.userinfo_name)
    EditText mUserinfoName;
    @BindView(R.id.userinfo_name_rl)
    RelativeLayout mUserinfoNameRl;
    @BindView(R.id.userinfo_sex)
    TextView mUserinfoSex;
    @BindView(R.id.userinfo_sex_rl)
    RelativeLayout mUserinfoSexRl;
    @BindView(R.id.userinfo_birthday)
    TextView mUserinfoBirthday;
    @BindView(R.id.userinfo_birthday_rl)
    RelativeLayout mUserinfoBirthdayRl;
    @BindView(R.id.userinfo_vip_tag)
    ImageView mUserinfoVipTag;
    @BindView(R.id.userinfo_vip_rl)
    RelativeLayout mUserinfoVipRl;
    @BindView(R.id.userinfo_address_rl)
    RelativeLayout mUserinfoAddressRl;
    @BindView(R.id.userinfo_password_rl)
    RelativeLayout mUserinfoPasswordRl;
    @BindView(R.id.userinfo_phone_rl)
    RelativeLayout mUserinfoPhoneRl;
    @BindView(R.id.userinfo_phone)
    TextView mUserinfoPhone;
    /**
     * Set to this in onCreate and used as the Context for intents and dialogs.
     */
    private UserInfoActivity mContext;
    /**
     * Request codes tell apart the two screens whose results onActivityResult handles; any other
     * code is ignored there.
     */
    private final int REQUEST_CODE_ChangePwdActivity = 1;
    private final int REQUEST_CODE_BindMobileActivity = 3;
    /**
     * Built once in initPickers and reused by every birthday tap; the buttons of its custom layout
     * call back into it.
     */
    private TimePickerView timePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // Fields marked with BindView stay null until this call, so it must come before initView
        // and the title-bar setup.
        ButterKnife.bind(this);
        mContext = this;
        mTopBar.setTitle("个人资料");
        mTopBar.getRightButton().setVisibility(View.GONE);
        // Sends title-bar back through the same unsaved-changes check as the hardware back key.
        mTopBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        mTopBar.setTopBarMar();
        mTopBar.setActivity(this);
        initView();
        initPickers();
    }

    private void initView() {
        ImageUtils.loadCircleImage(this, UserInfo.getAvater(), mUserinfoHead, R.drawable.person_center_avater_default);
        mUserinfoName.setText(UserInfo.getName());
        mUserinfoSex.setText(UserInfo.getSex());
        mUserinfoBirthday.setText(UserInfo.getBirthday());
        // The VIP tag is only ever made visible here and never hidden, so its hidden state comes
        // from the layout.
        if (UserInfo.getIsVip()) {
            mUserinfoVipTag.setVisibility(View.VISIBLE);
        }
        String phone = UserInfo.getPhone();
        // With no phone bound, the field shows a red prompt to bind and stays tappable to open
        // BindPhoneActivity; with a phone bound it is disabled, so that tap no longer fires.
        if (TextUtils.isEmpty(phone)) {
            mUserinfoPhone.setText("点击绑定");
            mUserinfoPhone.setTextColor(UiUtil.getColor(R.color.sred));
        } else {
            mUserinfoPhone.setText(phone);
            mUserinfoPhone.setEnabled(false);
        }
    }

    private void initPickers() {
        Calendar startDate = Calendar.getInstance();
        // Months are zero-based, so the range runs from 1 January 1900 to the moment the picker is
        // built, and future dates cannot be picked.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        //自定义布局
        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Formats the pick as yyyy-MM-dd, for example 1990-03-05, the same pattern used
                // below to parse the stored birthday, so the text converts both ways.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String time = simpleDateFormat.format(date);
                mUserinfoBirthday.setText(time);
            }
        })
                .setLayoutRes(R.layout.dialog_date_selecte, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.dlg_btn_ok);
                        TextView ivCancel = (TextView) v.findViewById(R.id.dlg_btn_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the current wheel selection to onTimeSelect,
                                // which writes the birthday field; cancel only dismisses, so the
                                // field keeps its text.
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .setRangDate(startDate, endDate)
                .setLabel("", "", "", "", "", "") //设置空字符串以隐藏单位提示   hide label
                .setContentSize(20)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setBgColor(UiUtil.getColor(R.color.color_232325))
                .setDividerColor(UiUtil.getColor(R.color.pluginhome_itme_linecolor))
                .setTextColorOut(Color.GRAY)
                .setTextColorCenter(UiUtil.getColor(R.color.pluginhome_setting_textcolor))
                .isDialog(true)
                .build();
        // Preselects the stored birthday, and an empty or unparsable value falls back to today.
        if (StringTool.isEmpty(UserInfo.getBirthday())) {
            timePicker.setDate(Calendar.getInstance());
        } else {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = simpleDateFormat.parse(UserInfo.getBirthday());
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                timePicker.setDate(cal);
            } catch (ParseException e) {
                e.printStackTrace();
                timePicker.setDate(Calendar.getInstance());
            }
        }
    }

    /**
     * The order-list row and the save button have no BindView field; they are wired by id alone.
     */
    @OnClick({R.id.userinfo_head, R.id.userinfo_orderlist_rl, R.id.userinfo_sex_rl, R.id.userinfo_birthday_rl,
            R.id.userinfo_vip_rl, R.id.userinfo_address_rl, R.id.userinfo_password_rl, R.id.save_btn, R.id.userinfo_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_btn:
                sendToEditUserInfo();
                break;
            case R.id.userinfo_phone:
                Intent intent1 = new Intent(mContext, BindPhoneActivity.class);
                // Started for a result so that onActivityResult can show the newly bound number.
                startActivityForResult(intent1, REQUEST_CODE_BindMobileActivity);
                PageUtil.doPageAnimStartActivity(this);
                break;
            case R.id.userinfo_head:
                new AvatarSelecteDialog(mContext, mUserinfoHead).show();
                break;
            case R.id.userinfo_orderlist_rl:
                Intent intent = new Intent(UserInfoActivity.this, OrderListActivity.class);
                startActivity(intent);
                bestv.commonlibs.util.PageUtil.doPageAnimStartActivity(mContext);
                break;
            case R.id.userinfo_sex_rl:
                SexDialog sexDialog = new SexDialog(mContext);
                sexDialog.show();
                sexDialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tags 0, 1 and 2 set the labels for undisclosed, male and female, and any
                        // other tag keeps the current text but still closes the dialog.
                        // sendToEditUserInfo turns these same labels back into gender codes, so
                        // the strings must match exactly.
                        switch (sexDialog.getSexTag()) {
                            case 0:
                                mUserinfoSex.setText("保密");
                                break;
                            case 1:
                                mUserinfoSex.setText("男");
                                break;
                            case 2:
                                mUserinfoSex.setText("女");
                                break;
                            default:
                                break;
                        }
                        sexDialog.dismiss();
                    }
                });
                break;
            case R.id.userinfo_birthday_rl:
                // Opens with the stored birthday preselected, or with the last confirmed pick if
                // one was made.
                timePicker.show();
                break;
            case R.id.userinfo_vip_rl:
                Intent intent2 = new Intent(mContext, MemberActivity.class);
                intent2.putExtra("ORDER_HISTORY", 1);
                startActivity(intent2);
                PageUtil.doPageAnimStartActivity(this);
                break;
            case R.id.userinfo_address_rl:
                startActivity(new Intent(mContext, DeliverActivity.class));
                PageUtil.doPageAnimStartActivity(this);
                break;
            case R.id.userinfo_password_rl:
                // Password change is blocked until a phone is bound, and a hint dialog is shown
                // instead.
                if (StringTool.isEmpty(UserInfo.getPhone())) {
                    UserHintDialog hintDialog = new UserHintDialog(mContext, "不能修改密码", "请先绑定手机");
                    hintDialog.show();
                } else {
                    Intent intent3 = new Intent(UserInfoActivity.this, ChangePwdActivity.class);
                    startActivityForResult(intent3, REQUEST_CODE_ChangePwdActivity);
                    PageUtil.doPageAnimStartActivity(this);
                }
                break;
        }
    }

    private void sendToEditUserInfo() {
        // Trimmed first, so a name of only spaces counts as empty and stops with a toast before
        // any request is made.
        String name = mUserinfoName.getText().toString().trim();
        if (StringTool.isEmpty(name)) {
            ToastUtil.showToast("昵称不能为空");
            return;
        }
        // TreeMap keeps the keys sorted (birthday, gender, nickname, token) when the body is
        // built.
        TreeMap<String, Object> jsonBody = new TreeMap<>();
        jsonBody.put("nickname", name);
        // Sends the field's current text, which is either the stored value or a picker result in
        // yyyy-MM-dd.
        jsonBody.put("birthday", mUserinfoBirthday.getText());
        jsonBody.put("token", TokenInfo.getToken());
        // Displayed label to code: male is "1", female is "2", and undisclosed or any other text,
        // including empty, is "0".
        switch (mUserinfoSex.getText().toString()) {
            case "男":
                jsonBody.put("gender", "1");
                break;
            case "女":
                jsonBody.put("gender", "2");
                break;
            case "保密":
                jsonBody.put("gender", "0");
                break;
            default:
                jsonBody.put("gender", "0");
                break;
        }
        RequestBody body = ApiManager.getJsonRequesrBody(jsonBody);
        ApiManager
                .retrofit
                .create(ApiUser.class)
                .editUserInfo("user/editInfo", body)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<CommonModel>() {
                    @Override
                    public void onResponse(CommonModel data) {
                        ToastUtil.showToast("修改成功");
                        finish();
                    }

                    @Override
                    public void onErrorResponse(Throwable e, CommonModel data) {
                        // Shows a network-error message when no response model came back,
                        // otherwise the server's error text.
                        ToastUtil.showToast(data == null ? "网络错误" : "" + data.error);
                    }
                });
    }

    @Override
    public String getPageName() {
        return "userData_page";
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Only nickname, gender and birthday are compared with UserInfo; avatar and phone changes
        // do not trigger the prompt.
        if (!mUserinfoName.getText().toString().equals(UserInfo.getName()) || !mUserinfoSex.getText().equals(UserInfo.getSex()) || !mUserinfoBirthday.getText().equals(UserInfo.getBirthday())) {
            final ConfirmDialog alertDialog = new ConfirmDialog(UserInfoActivity.this);
            alertDialog.setContent("修改信息未保存,确定退出吗?");
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            alertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming drops the edits and closes the screen; cancel only closes the
                    // dialog, so the user stays on the page.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on, so a cancelled sub-screen leaves this one unchanged.
        switch (requestCode) {
            case REQUEST_CODE_ChangePwdActivity:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    // After a password change this screen closes too and passes IS_CHANGED_PWD set
                    // to true to its own caller.
                    intent.putExtra("IS_CHANGED_PWD", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case REQUEST_CODE_BindMobileActivity:
                if (resultCode == RESULT_OK) {
                    // If reading the extra fails or it is absent, mobile stays null and the phone
                    // field is hidden.
                    String mobile = null;
                    try {
                        mobile = data.getStringExtra("BINDED_MOBILE");
                    } catch (Exception e) {
                    }
                    if (mobile != null) {
                        mUserinfoPhone.setVisibility(View.VISIBLE);
                        mUserinfoPhone.setText(mobile);
                    } else {
                        mUserinfoPhone.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
}
