package com.zenrofen.cishicidi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenrofen.cishicidi.network.bean.LoginData;

/**
 * Stored settings of the app. The login is kept as JSON under "login"; an int reads 0 and a String
 * reads "" when the key was never written.
 */
public class SPHelper {
    private static SPHelper instance;
    private SharedPreferences sp;

    private SPHelper() {
    }

    public static synchronized SPHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SPHelper();
        }
        instance.sp = context.getApplicationContext().getSharedPreferences("cishicidi", Context.MODE_PRIVATE);
        return instance;
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * null when nobody is logged in.
     */
    public LoginData getLogin() {
        String json = sp.getString("login", "");
        if (json.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, LoginData.class);
    }

    /**
     * null signs out, and forgets the account's WeChat/QQ bind flags (SafeActivity) with it.
     */
    public void putLogin(LoginData data) {
        if (data == null) {
            sp.edit().remove("login").remove("isWxBind").remove("isQQBind").apply();
        } else {
            sp.edit().putString("login", new Gson().toJson(data)).apply();
        }
    }

    /**
     * Logged in means a stored login with a session token; an account stored without a token
     * (oauth register that gave no session) is not logged in.
     */
    public boolean isLogin() {
        LoginData data = getLogin();
        return data != null && data.getToken() != null && !data.getToken().isEmpty();
    }
}
