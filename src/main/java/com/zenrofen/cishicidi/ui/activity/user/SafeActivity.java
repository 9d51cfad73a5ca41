/*
 * Account security screen that shows the masked phone number, the WeChat and QQ binding status and
 * a remember-login switch, and starts WeChat or QQ binding. init fills the labels from the login
 * saved in SPHelper. WeChat binding sends an auth request through MyApp.iwxapi. The reply is
 * handled outside this class, which reaches this screen through the static safeActivity and public
 * bindWx. QQ binding uses the Tencent SDK: qqBind starts the login, onActivityResult forwards the
 * result to QQLoginListener, and that listener stores the token and calls onQQBind. In both paths
 * the label and preference flag change only when the server returns an id.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zenrofen.cishicidi.MyApp;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.BindData;
import com.zenrofen.cishicidi.network.bean.UserBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.SPHelper;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView phoneTv;
    @BindView(R.id.tv_wx)
    TextView wxTv;
    @BindView(R.id.tv_qq)
    TextView qqTv;
    @BindView(R.id.switch_login)
    Switch aSwitch;

    private IBaseApi iBaseApi;
    private Tencent mTencent;
    /**
     * Set in onCreate, so it points to the most recently created instance, and cleared when that
     * instance is destroyed.
     */
    public static SafeActivity safeActivity;
    private String wx_oauth_id;
    private String qq_oauth_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        ButterKnife.bind(this);

        iBaseApi = initApi(IBaseApi.class);
        safeActivity = this;

        mTencent = Tencent.createInstance(Constant.TENCENT_APP_ID, this);

        init();
    }

    private void init() {
        // 电话
        String phone = SPHelper.getInstance(this).getLogin().getUser_info().getPhone();
        // Only an 11-character number is masked, keeping the first three and last four digits:
        // 12345678901 becomes 123****8901. Any other length leaves the label unchanged.
        if (phone.length() == 11) {
            phoneTv.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
        }

        // 微信
        UserBean userBean = SPHelper.getInstance(this).getLogin().getUser_info();
        wx_oauth_id = userBean.getWx_oauth_id();
        // The bound status comes from the saved user's oauth id or, failing that, from the
        // isWxBind flag. bindWx records success in that flag without updating the saved user.
        if (wx_oauth_id != null) {
            wxTv.setText("已绑定");
        } else if (SPHelper.getInstance(this).getInt("isWxBind") == 1) {
            wxTv.setText("已绑定");
        }

        qq_oauth_id = userBean.getQq_oauth_id();
        if (qq_oauth_id != null) {
            qqTv.setText("已绑定");
        } else if (SPHelper.getInstance(this).getInt("isQQBind") == 1) {
            qqTv.setText("已绑定");
        }

        // 记住登录
        int isRemember = SPHelper.getInstance(this).getInt("isRememberLogin");
        // The switch starts unchecked unless the flag is 1. The listener is attached afterwards,
        // so setting the starting state does not write the preference again.
        if (isRemember == 1) {
            aSwitch.setChecked(true);
        }

        setSwitchListener();
    }

    private void setSwitchListener() {
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SPHelper.getInstance(SafeActivity.this).putInt("isRememberLogin", 1);
                } else {
                    SPHelper.getInstance(SafeActivity.this).putInt("isRememberLogin", 0);
                }
            }
        });
    }

    @OnClick(R.id.rl_wx)
    public void wxBind() {
        // The tap does nothing once the label shows the bound text, so an already bound account is
        // not authorized again.
        if (!wxTv.getText().equals("已绑定")) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The WeChat SDK returns the state string with its response, which marks this request
            // as a bind.
            req.state = "wx_bind";
            MyApp.iwxapi.sendReq(req);
        }
    }

    @OnClick(R.id.rl_qq)
    public void qqBind() {
        if (!qqTv.getText().equals("已绑定")) {
            // A new listener is stored in mListener because onActivityResult must give the same
            // listener to Tencent.onActivityResultData.
            mListener = new QQLoginListener();
            mTencent.login(this, "all", mListener);
        }
    }

    public void bindWx(String openId) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("oauth_type", "weixin")
                .addFormDataPart("openid", openId);
        addObserver(iBaseApi.oauthBinding(builder.build()), new NetworkObserver<ApiResult<BindData>>() {
            @Override
            public void onSuccess(ApiResult<BindData> result) {
                // A successful request alone is not enough: the flag and label change only if the
                // returned data carries a WeChat id.
                if (result.getData().getWx_oauth_id() != null) {
                    SPHelper.getInstance(SafeActivity.this).putInt("isWxBind", 1);

                    wxTv.setText("已绑定");
                }
            }
        });
    }


    /**
     * Expects a JSONObject with openid, access_token and expires_in. Parsing stops at the first
     * missing key, and the error is only printed.
     */
    private void initOpenIdAndToken(Object response) {
        JSONObject jb = (JSONObject) response;
        try {
            String openId = jb.getString("openid");
            String accessToken = jb.getString("access_token");
            String expires = jb.getString("expires_in");
            mTencent.setOpenId(openId);
            mTencent.setAccessToken(accessToken, expires);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private QQLoginListener mListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only QQ login results are forwarded to the SDK. The superclass call still runs for every
        // request code.
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class QQLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            initOpenIdAndToken(response);
            getUserInfo();
        }

        @Override
        public void onError(UiError uiError) {
            Log.e(TAG, "onError: " + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            Log.e(TAG, "onCancel");
        }
    }

    /**
     * No user data is fetched here. It sends the openid that initOpenIdAndToken stored on mTencent
     * to the bind request.
     */
    private void getUserInfo() {
        String openId = mTencent.getOpenId();
        onQQBind(openId);
    }

    public void onQQBind(String openId) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("oauth_type", "qq")
                .addFormDataPart("openid", openId);
        addObserver(iBaseApi.oauthBinding(builder.build()), new NetworkObserver<ApiResult<BindData>>() {
            @Override
            public void onSuccess(ApiResult<BindData> result) {
                if (result.getData().getQq_oauth_id() != null) {
                    SPHelper.getInstance(SafeActivity.this).putInt("isQQBind", 1);
                    qqTv.setText("已绑定");
                }
            }
        });
    }

    @OnClick(R.id.rl_password)
    void password() {
        startActivity(this, ChangePasswordActivity.class);
    }

    @OnClick(R.id.rl_phone)
    void phone() {
        startActivity(this, ChangePhoneActivity.class);
    }

    @OnClick(R.id.rl_back)
    void back() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // WeChat's answer finds no screen once this one is gone.
        if (safeActivity == this) {
            safeActivity = null;
        }
    }
}
