/*
 * Second step of password recovery: shows the phone number passed from the first step and, once a
 * new password is typed, posts the phone, the SMS code and that password as one multipart form to
 * the forget-password call. On success it clears the whole task and opens the login screen, so
 * back navigation cannot return into the recovery flow. The phone and code come only from the
 * launching intent, so this screen must be started with both extras set.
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

import okhttp3.MultipartBody;

public class FindPwd2Activity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView phoneTv;
    @BindView(R.id.edit_pwd)
    EditText passwordEdit;

    private IBaseApi iBaseApi;

    /**
     * Both are read once in onCreate from the "phone" and "code" extras that FindPwdActivity.next
     * writes; if an extra is absent, getStringExtra leaves the field null.
     */
    private String phone;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd2);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);

        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        phoneTv.setText(phone);
    }

    @OnClick(R.id.btn_confirm)
    public void confirm() {
        String password = passwordEdit.getText().toString();
        // An empty password sends nothing and shows nothing; any non-empty text, even a single
        // space, is accepted.
        if (!password.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("phone", phone)
                .addFormDataPart("sms_code", code)
                .addFormDataPart("password", password);
            addObserver(iBaseApi.forgetPassword(builder.build()), new NetworkObserver<ApiResult<LoginData>>() {
                @Override
                public void onSuccess(ApiResult<LoginData> loginDataApiResult) {
                    showToast("找回密码成功，去登录");
                    Intent intent = new Intent(FindPwd2Activity.this, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK removes both recovery screens and the earlier login
                    // screen from the task before the new login screen opens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });
        }
    }

    @OnClick(R.id.rl_back)
    public void back() {
        finish();
    }
}
