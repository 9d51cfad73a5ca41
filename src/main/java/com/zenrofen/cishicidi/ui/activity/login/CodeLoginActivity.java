/*
 * Logs a user in with a phone number and SMS code. code() checks the number, starts a 60-second
 * countdown on the get-code text and requests a code with scene login. login() sends the phone and
 * code as an sms-type login. A successful result is stored, its token is copied to Constant.token,
 * remember-login is switched on, and MainActivity starts in a fresh task.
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
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.CountDownTimerUtils;
import com.zenrofen.cishicidi.utils.SPHelper;

import okhttp3.MultipartBody;

public class CodeLoginActivity extends BaseActivity {

    @BindView(R.id.edit_phone)
    EditText phoneEdit;
    @BindView(R.id.edit_code)
    EditText codeEdit;
    @BindView(R.id.tv_get_code)
    TextView getCodeTv;
    /**
     * Created in onCreate and used for both the code request and the login request.
     */
    private IBaseApi iBaseApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_login);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.tv_get_code)
    public void code() {
        String phone = phoneEdit.getText().toString();
        // Only input exactly 11 characters long leads to a countdown and a request. Other lengths
        // do nothing and show no message.
        if (phone.length() == 11) {
            // The timer lasts 60000 ms with a 1000 ms interval, so getCodeTv gets 60 ticks.
            CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(this, getCodeTv, 60000, 1000, 0);
            countDownTimerUtils.start();
            getCode(phone);
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(String phone) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("phone", phone)
                .addFormDataPart("scene", "login");
        addObserver(iBaseApi.sendMsg(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                showToast(result.getMsg());
            }
        });
    }

    @OnClick(R.id.btn_login)
    public void login() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        // Only emptiness is checked here; the phone length check applies only when a code is
        // requested.
        if (!phone.isEmpty() && !code.isEmpty()) {
            toLogin(phone, code);
        } else {
            showToast("请输入手机号或验证码");
        }
    }

    private void toLogin(String phone, String code) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", "sms")
                .addFormDataPart("phone", phone)
                .addFormDataPart("sms_code", code);
        addObserver(iBaseApi.login(builder.build()), new NetworkObserver<ApiResult<LoginData>>() {
            @Override
            public void onSuccess(ApiResult<LoginData> result) {
                // The returned data is used directly as the stored login.
                initLogin(result.getData());
            }
        });
    }

    /**
     * 初始化登录
     */
    private void initLogin(LoginData loginData) {
        // Sets the stored login, Constant.token and isRememberLogin, as LoginActivity does.
        SPHelper.getInstance(this).putLogin(loginData);
        Constant.token = loginData.getToken();
        SPHelper.getInstance(this).putInt("isRememberLogin", 1);
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK replaces the whole task, this screen included, with
        // MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.rl_back)
    public void back() {
        finish();
    }
}
