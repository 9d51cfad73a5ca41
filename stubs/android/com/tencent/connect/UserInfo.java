// Stand-in for the QQ open SDK's UserInfo (the SDK and QQ's service can't be had here): answers
// with a profile for the signed-in openid. QQ's avatars can't be had, so figureurl_qq_2 is empty.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        String openId = token.getOpenId();
        if (openId == null) {
            listener.onError(new UiError(-1, "未登录QQ"));
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("ret", 0);
            info.put("nickname", "QQ用户" + openId.substring(openId.length() - 4));
            info.put("figureurl_qq_2", "");
            info.put("gender", "男");
            info.put("gender_type", 1);
            listener.onComplete(info);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }
}
