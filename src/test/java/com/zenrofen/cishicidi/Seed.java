package com.zenrofen.cishicidi;

import com.zenrofen.cishicidi.network.IBaseApi;
import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.SPHelper;

import org.robolectric.RuntimeEnvironment;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

/** Puts data into the stand-in backend through the app's own API, as the app's screens do. */
public final class Seed {
    private Seed() {
    }

    /** The token that call() sends; the app's Constant.token is never swapped, as its own requests run meanwhile. */
    private static String callToken;
    private static boolean calling;

    /** The app's API on a client of its own, which sends call()'s token (else the app's) and the app's gid. */
    public static IBaseApi api() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder b = chain.request().newBuilder().header("gid", Constant.gid == null ? "" : Constant.gid);
            String token = calling ? callToken : Constant.token;
            if (token != null) {
                b.header("token", token);
            }
            return chain.proceed(b.build());
        }).build();
        return new Retrofit.Builder().baseUrl(System.getProperty("server.url")).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(IBaseApi.class);
    }

    /** A form of name/value pairs, as the app builds them. */
    public static MultipartBody form(String... pairs) {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < pairs.length; i += 2) {
            b.addFormDataPart(pairs[i], pairs[i + 1]);
        }
        return b.build();
    }

    /** Runs a call with the given token (null: a guest) and returns its answer. */
    public static <T> ApiResult<T> call(String token, Observable<ApiResult<T>> call) {
        callToken = token;
        calling = true;
        try {
            return call.toBlocking().first();
        } finally {
            calling = false;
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

    /** A registered, logged-in account with the tests' usual password. */
    public static LoginData user(String phone, String nickname) {
        return user(phone, "pass1234", nickname);
    }

    /** Checks that the server took the call, and returns its answer. */
    public static <T> ApiResult<T> ok(ApiResult<T> r) {
        if (r.getCode() != Constant.success) throw new AssertionError(r.getMsg());
        return r;
    }

    /** Makes the app logged in as this user, as LoginActivity leaves it. */
    public static void signIn(LoginData data) {
        SPHelper.getInstance(RuntimeEnvironment.getApplication()).putLogin(data);
        SPHelper.getInstance(RuntimeEnvironment.getApplication()).putInt("isRememberLogin", 1);
        Constant.token = data.getToken();
    }
}
