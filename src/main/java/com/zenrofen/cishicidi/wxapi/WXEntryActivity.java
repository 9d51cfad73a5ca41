/*
 * Receives WeChat SDK callbacks. onCreate hands the launching intent to the app's shared IWXAPI,
 * which then calls onReq or onResp on this activity. Only a successful SendAuth response is acted
 * on: its code goes to a waiting login or binding screen. Every response ends the activity.
 */
package com.zenrofen.cishicidi.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zenrofen.cishicidi.MyApp;
import com.zenrofen.cishicidi.ui.activity.login.LoginActivity;
import com.zenrofen.cishicidi.ui.activity.user.SafeActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String TAG = WXEntryActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // MyApp.iwxapi must be set before this activity starts; the SDK then passes the result to
        // onResp.
        MyApp.iwxapi.handleIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    private void initWXLogin(String code){

    }
    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                Log.d(TAG, "onResp: 发送请求被拒绝");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                Log.d(TAG, "onResp: 用户取消");
                break;
            case BaseResp.ErrCode.ERR_OK:
                Log.d(TAG, "onResp: 成功");
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp sendAuthResp = ((SendAuth.Resp) baseResp);

                    String state = sendAuthResp.state;
                    String code = sendAuthResp.code;

                    // The state suffix picks the flow: "wx_login" sends the code to LoginActivity,
                    // and "wx_bind" sends it to SafeActivity. If that screen's static instance is
                    // null, the code is dropped.
                    if (state.endsWith("wx_login")){
                        if (LoginActivity.loginActivity != null){
                            LoginActivity.loginActivity.onWxLogin(code);
                        }
                    }else if (state.endsWith("wx_bind")){
                        if (SafeActivity.safeActivity != null){
                            SafeActivity.safeActivity.bindWx(code);
                        }
                    }

                }
                break;
        }
        // Runs for every error code, including ones the switch does not handle.
        finish();
    }
}
