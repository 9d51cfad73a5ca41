package com.zenrofen.cishicidi;

import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.base.RetrofitUtils;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.SPHelper;

import org.robolectric.RuntimeEnvironment;

import okhttp3.MultipartBody;
import rx.Observable;

/** Puts data into the stand-in backend through the app's own API, as the app's screens do. */
public final class Seed {
    private Seed() {
    }

    public static IBaseApi api() {
        return RetrofitUtils.getInstance(RuntimeEnvironment.getApplication()).getRetrofit().create(IBaseApi.class);
    }

    /** A form of name/value pairs, as the app builds them. */
    public static MultipartBody form(String... pairs) {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < pairs.length; i += 2) {
            b.addFormDataPart(pairs[i], pairs[i + 1]);
        }
        return b.build();
    }

    /** Runs a call with the given token and returns its answer (the app's token is restored afterwards). */
    public static <T> ApiResult<T> call(String token, Observable<ApiResult<T>> call) {
        String saved = Constant.token;
        Constant.token = token;
        try {
            return call.toBlocking().first();
        } finally {
            Constant.token = saved;
        }
    }

    /** Registers an account (SMS code, then password) and logs it in; returns its login with the token. */
    public static LoginData user(String phone, String password, String nickname) {
        call(null, api().sendMsg(form("phone", phone, "scene", "register")));
        String code = TestBase.server.smsCode(phone, "register");
        call(null, api().oauthRegister(form("phone", phone, "sms_code", code, "password", password,
                "nickname", nickname, "gender", "1", "birthday", "2000-01-01", "scene", "register")));
        ApiResult<LoginData> login = call(null, api().login(form("type", "password", "phone", phone, "password", password)));
        if (login.getCode() != Constant.success) throw new AssertionError(login.getMsg());
        // registration takes no nickname: it is set afterwards, as ChangeNameActivity does
        call(login.getData().getToken(), api().settingSave(form("filed", "nickname", "nickname", nickname)));
        return login.getData();
    }

    /** Makes the app logged in as this user, as LoginActivity leaves it. */
    public static void signIn(LoginData data) {
        SPHelper.getInstance(RuntimeEnvironment.getApplication()).putLogin(data);
        SPHelper.getInstance(RuntimeEnvironment.getApplication()).putInt("isRememberLogin", 1);
        Constant.token = data.getToken();
    }
}
