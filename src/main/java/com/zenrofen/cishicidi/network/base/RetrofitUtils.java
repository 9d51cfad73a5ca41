package com.zenrofen.cishicidi.network.base;

import android.content.Context;

import com.google.gson.Gson;
import com.zenrofen.cishicidi.network.base.error.ResultException;
import com.zenrofen.cishicidi.utils.Constant;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the app. Every request carries the user's token and the guest id as headers.
 * Answers with HTTP 200 reach onNext, whatever their code; answers with an HTTP error status reach
 * onError as a ResultException with the server's code and msg.
 */
public class RetrofitUtils {
    private static RetrofitUtils instance;
    private Retrofit retrofit;
    private String baseUrl;

    private RetrofitUtils() {
    }

    public static synchronized RetrofitUtils getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitUtils();
        }
        return instance;
    }

    public synchronized Retrofit getRetrofit() {
        // server.url points the app at another server (e.g. the local test server).
        String url = System.getProperty("server.url", Constant.SERVER_URL);
        if (retrofit == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(Constant.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(Constant.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request.Builder builder = chain.request().newBuilder();
                            if (Constant.token != null) {
                                builder.header("token", Constant.token);
                            }
                            if (Constant.gid != null) {
                                builder.header("gid", Constant.gid);
                            }
                            okhttp3.Response response = chain.proceed(builder.build());
                            // A refused request (e.g. not logged in, topic deleted) answers an HTTP
                            // error status with {code,msg}; it is raised to onError.
                            if (!response.isSuccessful()) {
                                ApiResult result = new Gson().fromJson(response.body().string(), ApiResult.class);
                                throw new ResultException(result.getCode(), result.getMsg());
                            }
                            return response;
                        }
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }
}
