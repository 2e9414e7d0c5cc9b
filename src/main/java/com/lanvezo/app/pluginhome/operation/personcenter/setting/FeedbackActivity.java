/*
 * Collects user feedback and an optional contact, and posts them to the server. While the user
 * types, a TextWatcher keeps a remaining-characters counter against a limit of 200. The submit
 * button accepts the text only if it is non-empty after spaces are removed. It then closes the
 * keyboard and calls requestNetInfo, which sends token, version, device details and both texts as
 * a JSON body. On success the screen finishes; on failure a toast shows and the screen stays open.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.util.DeviceUtil;
import bestv.commonlibs.util.KeybordUtil;
import bestv.commonlibs.util.ToastUtil;
import bestv.plugin.commonlibs.net.util.VerUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.view.CustomTitleView;

import java.util.TreeMap;

import rx.android.schedulers.AndroidSchedulers;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    CustomTitleView topBar;
    @BindView(R.id.content)
    EditText editText;
    @BindView(R.id.contact)
    EditText contact;
    @BindView(R.id.leftnum)
    TextView leftNum;

    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mContext = this;
        ButterKnife.bind(this);
        initTopBar();
        // prepareView reads the bound fields, so it must follow ButterKnife.bind.
        prepareView();
    }

    private void initTopBar() {
        topBar.setTitle("意见反馈");
        topBar.getRightButton().setVisibility(View.GONE);
        topBar.setTopBarMar();
        topBar.setActivity(FeedbackActivity.this);

    }

    private void prepareView() {
        editText.addTextChangedListener(watcher);
        // Sets the starting counter text before any typing; the watcher only updates it on change.
        leftNum.setText("还可以输入" + 200 + "字");

        findViewById(R.id.submitbtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only space characters are stripped, and only for this check: text made only of
                // line breaks passes, and the text sent keeps its spaces.
                String feed = editText.getText().toString().replace(" ", "");
                if (feed.length() == 0) {
                    Toast.makeText(mContext, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                } else {
                    // The keyboard is hidden before the request so that the result toast is not
                    // covered.
                    KeybordUtil.closeKeybord(editText, mContext);
                    requestNetInfo();
                }
            }
        });
    }

    /**
     * Assigned at field initialization, so it exists before prepareView registers it in onCreate.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence str, int start, int count, int after) {
            // Uses the full current text length rather than the changed range; 35 characters gives
            // 165, and more than 200 characters shows a negative number.
            int edithave = 200 - str.length();
            leftNum.setText("还可以输入" + edithave + "字");
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }
    };

    private void requestNetInfo() { // 整理反馈参数，提交并提示提交成功
        // A TreeMap keeps the keys in sorted order.
        TreeMap<String, String> map = new TreeMap<>();

        String token = TokenInfo.getToken();
        map.put("token", token);
        map.put("client_version", VerUtil.getVerName());
        // The contact is sent as typed, including an empty string when left blank.
        map.put("feedback_contact", contact.getEditableText().toString());
        map.put("feedback_content", editText.getEditableText().toString());
        map.put("os", DeviceUtil.getInstance().getSdkVersion());
        map.put("phone_model", DeviceUtil.getInstance().getDeviceModel());
        ApiManager.retrofit.create(ApiUser.class).feedBack("user/feedback", ApiManager.getJsonRequesrBody(map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<CommonModel>() {
                    @Override
                    public void onResponse(CommonModel model) {
                        Toast.makeText(mContext, "提交反馈成功", Toast.LENGTH_SHORT).show();
                        // Finishing here returns the user to the previous screen only after a
                        // successful post.
                        FeedbackActivity.this.finish();
                    }

                    @Override
                    public void onErrorResponse(Throwable e, CommonModel model) {
                        // Shows the server's error text when a model came back; otherwise it shows
                        // a generic failure message.
                        ToastUtil.showToast(model == null ? "提交反馈失败" : model.error);
                    }
                });
    }

    @Override
    public String getPageName() {
        return "";
    }
}
