/*
 * Replaces the account phone number. Get-code sends an SMS to the typed number, with scene
 * "change_phone", only when it has exactly 11 characters. Confirm sends the typed phone and code
 * to settingSave under filed "phone". On success it writes the new number into the stored login
 * before closing.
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
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.utils.CountDownTimerUtils;
import com.zenrofen.cishicidi.utils.SPHelper;

import okhttp3.MultipartBody;

/**
 * 更换手机号：the new phone and the SMS code sent to it, saved as the "phone" setting.
 */
public class ChangePhoneActivity extends BaseActivity {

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
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
    }

    @OnClick(R.id.tv_get_code)
    void code() {
        String phone = phoneEdit.getText().toString();
        // Only the length is checked. A 10-character entry does nothing at all: no toast, no
        // countdown, no request.
        if (phone.length() == 11) {
            // The 60-second countdown, in 1000 ms ticks, starts only after the length check passes
            // and before the server answers.
            new CountDownTimerUtils(this, getCodeTv, 60 * 1000, 1000, 0).start();
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("phone", phone)
                    .addFormDataPart("scene", "change_phone");
            addObserver(iBaseApi.sendMsg(builder.build()), new NetworkObserver() {
                @Override
                public void onSuccess(ApiResult result) {
                    showToast(result.getMsg());
                }
            });
        }
    }

    @OnClick(R.id.btn_confirm)
    void confirm() {
        // The phone is read again at confirm time, so any edit made after requesting the code is
        // what gets sent; here it only needs to be non-empty.
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        if (phone.isEmpty() || code.isEmpty()) {
            showToast("请输入手机号或验证码");
            return;
        }
        // Same endpoint and form shape as the nickname change, with sms_code added.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("filed", "phone")
                .addFormDataPart("phone", phone)
                .addFormDataPart("sms_code", code);
        addObserver(iBaseApi.settingSave(builder.build()), new NetworkObserver() {
            @Override
            public void onSuccess(ApiResult result) {
                // The stored login keeps the new phone, which SafeActivity shows.
                LoginData login = SPHelper.getInstance(ChangePhoneActivity.this).getLogin();
                login.getUser_info().setPhone(phone);
                // Writing the modified object back is what makes later getLogin reads return the
                // new number.
                SPHelper.getInstance(ChangePhoneActivity.this).putLogin(login);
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
