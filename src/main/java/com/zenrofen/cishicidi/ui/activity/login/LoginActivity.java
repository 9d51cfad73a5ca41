/*
 * Login screen offering password login plus WeChat and QQ sign-in, with links to password
 * recovery, registration and code login. Password, WeChat and QQ logins that return a linked user
 * all finish in initLogin, which stores the LoginData, sets the token, marks the login as
 * remembered and restarts the task at MainActivity. For WeChat, wx() only sends the authorization
 * request, and the code later arrives through onWxLogin. For QQ, qq() starts the SDK login and
 * onActivityResult forwards the result to QQLoginListener, which stores the openid and token,
 * fetches the profile and calls onQQLogin. A third-party account with no linked user is sent to
 * BindPhoneActivity with its profile instead.
 */
package com.zenrofen.cishicidi.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zenrofen.cishicidi.MyApp;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.network.bean.RongTokenBean;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.ui.MainActivity;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.SPHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Static handle to the current screen so the WeChat reply can reach onWxLogin. onDestroy
     * clears it only while it still points at this instance, so a newer screen created before an
     * older one is destroyed keeps its reference.
     */
    public static LoginActivity loginActivity;

    @BindView(R.id.edit_phone)
    EditText phoneEdit;
    @BindView(R.id.edit_password)
    EditText passwordEdit;

    private IBaseApi iBaseApi;
    private UserInfo mInfo;
    private UserInfo mUserInfo;
    /**
     * Created once in onCreate with the app id. initOpenIdAndToken stores the openid and access
     * token on it, and getUserInfo reads them back.
     */
    private Tencent mTencent;
    /**
     * Kept in a field because onActivityResult must hand this same listener to
     * Tencent.onActivityResultData. It stays null until qq() runs.
     */
    private QQLoginListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginActivity = this;
        ButterKnife.bind(this);
        iBaseApi = initApi(IBaseApi.class);
        mTencent = Tencent.createInstance(Constant.TENCENT_APP_ID, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A finished screen is no longer where WXEntryActivity hands the WeChat code.
        if (loginActivity == this) {
            loginActivity = null;
        }
    }

    @OnClick(R.id.btn_login)
    public void login() {
        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // Either field being empty gives one shared prompt and sends no request.
        if (phone.isEmpty() || password.isEmpty()) {
            showToast("请输入手机号或密码");
        } else {
            toLogin(phone, password);
        }
    }

    private void toLogin(String phone, String password) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("type", "password")
            .addFormDataPart("phone", phone)
            .addFormDataPart("password", password);

        addObserver(iBaseApi.login(builder.build()), new NetworkObserver<ApiResult<LoginData>>() {
            @Override
            public void onSuccess(ApiResult<LoginData> loginDataApiResult) {
                showToast("登录成功");
                initLogin(loginDataApiResult.getData());
            }
        });
    }

    private void initLogin(LoginData data) {
        // Persists the whole LoginData and also copies the token into the static Constant.token
        // field before the screen switches.
        SPHelper.getInstance(LoginActivity.this).putLogin(data);
        Constant.token = data.getToken();
        // 是否记住密码 1记住
        SPHelper.getInstance(LoginActivity.this).putInt("isRememberLogin", 1);
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        // CLEAR_TASK removes this screen and every other screen of the task, so back from
        // MainActivity does not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void getRongToken() {
        LoginData login = SPHelper.getInstance(LoginActivity.this).getLogin();
        int userId = login.getUser_info().getId();
        String userName = login.getUser_info().getNickname();
        String avatar = login.getUser_info().getAvatar();
        addObserver(iBaseApi.getRongToken(userId, userName, avatar), new NetworkObserver<ApiResult<RongTokenBean>>() {
            @Override
            public void onSuccess(ApiResult<RongTokenBean> result) {
            }
        });
    }

    private void connectRongIM(String token) {
        showLoading();
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "融云连接成功");
                hideLoading();
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                if (errorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                    hideLoading();
                } else {
                    Log.e(TAG, "融云连接失败" + errorCode);
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }
        });
    }

    @OnClick(R.id.tv_forget_password)
    public void forgetPassword() {
        startActivity(this, FindPwdActivity.class);
    }

    @OnClick(R.id.tv_register)
    public void register() {
        startActivity(this, RegisterActivity.class);
    }

    @OnClick(R.id.tv_code_login)
    public void codeLogin() {
        startActivity(this, CodeLoginActivity.class);
    }

    @OnClick(R.id.iv_wx)
    public void wx() {
        SendAuth.Req req = new SendAuth.Req();
        // 应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
        req.scope = "snsapi_userinfo";
        //用于保持请求和回调的状态，授权请求后原样带回给第三方。
        req.state = "wx_login";
        // The reply does not come back here as a return value or callback. Login continues only
        // when onWxLogin is called with the resulting code.
        MyApp.iwxapi.sendReq(req);
    }

    /**
     * Posts the WeChat code with type weixin and app android. A user_info id of 0 means no account
     * is linked yet, so the oauth_info avatar, nickname, sex and openid go to BindPhoneActivity.
     * Any other id logs in through initLogin. Unlike onQQLogin, this path reads the id directly,
     * so it relies on user_info being present in every reply.
     */
    public void onWxLogin(String code) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("type", "weixin")
            .addFormDataPart("app", "android")
            .addFormDataPart("code", code);
        addObserver(iBaseApi.login(builder.build()), new NetworkObserver<ApiResult<LoginData>>() {
            @Override
            public void onSuccess(ApiResult<LoginData> loginDataApiResult) {
                if (loginDataApiResult.getData().getUser_info().getId() != 0) {
                    showToast("登录成功");
                    initLogin(loginDataApiResult.getData());
                } else {
                    showToast("绑定手机号");
                    // This branch does not finish the login screen, so back from BindPhoneActivity
                    // returns here.
                    Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                    intent.putExtra("headUrl", loginDataApiResult.getData().getOauth_info().getHeadimgurl());
                    intent.putExtra("nickName", loginDataApiResult.getData().getOauth_info().getNickname());
                    intent.putExtra("sex", loginDataApiResult.getData().getOauth_info().getSex());
                    intent.putExtra("oauth_id", loginDataApiResult.getData().getOauth_info().getOpenid());
                    intent.putExtra("oauth_type", "weixin");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Receives the QQ login outcome that onActivityResult forwards. Only success continues the
     * flow; errors are logged and a cancel does nothing.
     */
    private class QQLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // The order matters: the openid and token must be set on mTencent before getUserInfo
            // reads the QQToken and openid from it.
            initOpenIdAndToken(response);
            getUserInfo();
        }

        @Override
        public void onError(UiError uiError) {
            Log.e(TAG, "onError: " + uiError.errorMessage);
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * The response is cast to JSONObject, and openid, access_token and expires_in are all read as
     * strings before anything is set. If any key is missing, the exception is printed and nothing
     * is stored on mTencent, yet getUserInfo still runs afterwards.
     */
    private void initOpenIdAndToken(Object response) {
        JSONObject obj = (JSONObject) response;
        try {
            String openId = obj.getString("openid");
            String accessToken = obj.getString("access_token");
            String expires = obj.getString("expires_in");
            mTencent.setOpenId(openId);
            mTencent.setAccessToken(accessToken, expires);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getUserInfo() {
        QQToken qqToken = mTencent.getQQToken();
        // Captured now and used later inside the profile callback as the login code.
        String openId = mTencent.getOpenId();
        mInfo = new UserInfo(this, qqToken);
        mInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject obj = (JSONObject) response;
                try {
                    String nickName = obj.getString("nickname");
                    String headUrl = obj.getString("figureurl_qq_2");
                    // gender_type is read as an int and passed on as the sex extra. A missing or
                    // non-numeric value lands in the catch, and the login stops without any
                    // message.
                    int sex = obj.getInt("gender_type");
                    onQQLogin(openId, nickName, headUrl, sex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Sends only the openid, as code with type qq. The profile arguments are used only when the
     * reply has no user_info, in which case they go to BindPhoneActivity with oauth_type qq and
     * this screen stays open.
     */
    public void onQQLogin(String openId, String name, String headUrl, int sex) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", "qq")
                .addFormDataPart("code", openId);
        addObserver(iBaseApi.login(builder.build()), new NetworkObserver<ApiResult<LoginData>>() {
            @Override
            public void onSuccess(ApiResult<LoginData> result) {
                if (result.getData().getUser_info() != null) {
                    showToast("登录成功");
                    initLogin(result.getData());
                } else {
                    showToast("绑定手机号");
                    Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                    intent.putExtra("headUrl", headUrl);
                    intent.putExtra("nickName", name);
                    intent.putExtra("sex", sex);
                    intent.putExtra("oauth_id", openId);
                    intent.putExtra("oauth_type", "qq");
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick(R.id.iv_qq)
    public void qq() {
        mListener = new QQLoginListener();
        // Passes scope "all" to the SDK login; the result comes back through onActivityResult,
        // which relays it to mListener.
        mTencent.login(this, "all", mListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code of the QQ login
        if (requestCode == Constants.REQUEST_LOGIN) {
            // Other request codes skip the SDK call, and the superclass is called in every case.
            Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
