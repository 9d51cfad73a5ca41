/*
 * Creates an account from a phone number, SMS code and password. code asks the server to text a
 * code for scene "register" and starts the button's countdown; register sends the three fields to
 * oauthRegister and closes the screen once the request succeeds. Both requests run through
 * addObserver with a NetworkObserver that only handles success.
 */
package com.zenrofen.cishicidi.ui.activity.login;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.utils.CountDownTimerUtils;

import okhttp3.MultipartBody;

/**
 * 注册：phone, SMS code and password. After the account is made the user logs in on
 * LoginActivity.
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.edit_phone)
    EditText phoneEdit;
    @BindView(R.id.edit_code)
    EditText codeEdit;
    @BindView(R.id.edit_password)
    EditText passwordEdit;
    @BindView(R.id.tv_get_code)
    TextView getCodeTv;

    private IBaseApi iBaseApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
    }

    @OnClick(R.id.tv_get_code)
    public void code() {
        String phone = phoneEdit.getText().toString();
        // Only an 11-character entry sends a request; any other length makes the tap do nothing,
        // without a message.
        if (phone.length() == 11) {
            // The countdown runs 60 seconds in 1-second steps and starts before the request,
            // whether or not the server then answers.
            new CountDownTimerUtils(this, getCodeTv, 60 * 1000, 1000, 0).start();
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("phone", phone)
                    .addFormDataPart("scene", "register");
            addObserver(iBaseApi.sendMsg(builder.build()), new NetworkObserver() {
                @Override
                public void onSuccess(ApiResult result) {
                    showToast(result.getMsg());
                }
            });
        }
    }

    @OnClick(R.id.btn_register)
    public void register() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // Whitespace-only input counts as filled; only empty fields are refused.
        if (phone.isEmpty() || code.isEmpty() || password.isEmpty()) {
            showToast("请设置完整信息");
            return;
        }
        // The same register call as BindPhoneActivity, with scene "register" and no oauth account.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("phone", phone)
                .addFormDataPart("sms_code", code)
                .addFormDataPart("password", password)
                .addFormDataPart("scene", "register");
        addObserver(iBaseApi.oauthRegister(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                showToast(result.getMsg());
                // Closing returns to the previous screen with no result set.
                finish();
            }
        });
    }

    @OnClick(R.id.rl_back)
    public void back() {
        finish();
    }
}
