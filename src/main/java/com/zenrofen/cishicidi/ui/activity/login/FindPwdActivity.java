/*
 * First step of password recovery: it requests an SMS code for the typed phone number and then
 * hands the phone and the typed code to FindPwd2Activity. The code is not checked here. It travels
 * as an intent extra and is sent together with the new password in the second step. Requesting a
 * code starts a 60-second countdown on the get-code label next to the network call.
 */
package com.zenrofen.cishicidi.ui.activity.login;

import android.content.Intent;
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

public class FindPwdActivity extends BaseActivity{

    @BindView(R.id.edit_phone)
    EditText phoneEdit;
    @BindView(R.id.edit_code)
    EditText codeEdit;
    @BindView(R.id.tv_get_code)
    TextView getCodeTv;

    private IBaseApi iBaseApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
    }

    @OnClick(R.id.tv_get_code)
    public void code() {
        String phone = phoneEdit.getText().toString();
        // The number must be exactly 11 characters. Shorter or longer input does nothing, so
        // neither the countdown nor the request starts, and no message is shown.
        if (phone.length() == 11) {
            // 60 * 1000 ms ticking every 1000 ms gives 60 one-second steps on getCodeTv. The timer
            // starts before the request, so it runs whether or not the send succeeds.
            new CountDownTimerUtils(this, getCodeTv, 60 * 1000, 1000, 0).start();
            getCode(phone);
        }
    }

    private void getCode(String phone) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("phone", phone)
            .addFormDataPart("scene", "forget");
        // On success the server's message is shown unchanged.
        addObserver(iBaseApi.sendMsg(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                showToast(result.getMsg());
            }
        });
    }

    @OnClick(R.id.btn_next)
    public void next() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        // Only emptiness is checked here, not the 11-character rule from code(), so any non-empty
        // phone and code move on to the next step.
        if (phone.isEmpty() || code.isEmpty()) {
            showToast("请输入手机号或验证码");
        } else {
            Intent intent = new Intent(this, FindPwd2Activity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("code", code);
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_back)
    public void back() {
        finish();
    }
}
