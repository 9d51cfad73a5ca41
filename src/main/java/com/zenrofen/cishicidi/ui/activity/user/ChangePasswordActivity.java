/*
 * Changes the signed-in user's password through an SMS code, taking the phone from the stored
 * login rather than from input. Get-code starts a 60-second countdown on its own button and asks
 * sendMsg for a code with scene "forget". Confirm posts phone, sms_code and the new password to
 * forgetPassword, and closes the screen on success.
 */
package com.zenrofen.cishicidi.ui.activity.user;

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
import com.zenrofen.cishicidi.utils.SPHelper;

import okhttp3.MultipartBody;

/**
 * 修改密码：an SMS code to the account's phone and a new password, as in 找回密码.
 */
public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.edit_code)
    EditText codeEdit;
    @BindView(R.id.edit_password)
    EditText passwordEdit;
    @BindView(R.id.tv_get_code)
    TextView getCodeTv;

    private IBaseApi iBaseApi;
    /**
     * Read once in onCreate; both requests send this value.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
        // Needs a stored login with user info already present.
        phone = SPHelper.getInstance(this).getLogin().getUser_info().getPhone();
    }

    @OnClick(R.id.tv_get_code)
    void code() {
        // The countdown starts before the request, whatever its outcome: 60 * 1000 ms in 1000 ms
        // steps, so 60 ticks.
        new CountDownTimerUtils(this, getCodeTv, 60 * 1000, 1000, 0).start();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("phone", phone)
                .addFormDataPart("scene", "forget");
        // On success the server's own message is shown.
        addObserver(iBaseApi.sendMsg(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                showToast(result.getMsg());
            }
        });
    }

    @OnClick(R.id.btn_confirm)
    void confirm() {
        String code = codeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // If either field is empty, the method stops here with a toast and sends no request; the
        // password gets no other check.
        if (code.isEmpty() || password.isEmpty()) {
            showToast("请输入验证码和新密码");
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("phone", phone)
                .addFormDataPart("sms_code", code)
                .addFormDataPart("password", password);
        addObserver(iBaseApi.forgetPassword(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                showToast("修改成功");
                finish();
            }
        });
    }

    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }
}
