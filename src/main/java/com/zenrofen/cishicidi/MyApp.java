package com.zenrofen.cishicidi;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenrofen.cishicidi.utils.Constant;
import com.zenrofen.cishicidi.utils.jzPageVideo.MyFileNameGenerator;

/**
 * Registers the app with WeChat at start; iwxapi serves WeChat login, binding and share.
 */
public class MyApp extends Application {
    public static IWXAPI iwxapi;
    private HttpProxyCacheServer proxy;

    /** The video cache the short-video player plays through. */
    public static HttpProxyCacheServer getProxy(Context context) {
        MyApp app = (MyApp) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer.Builder(app).fileNameGenerator(new MyFileNameGenerator()).build();
        }
        return app.proxy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        iwxapi = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, true);
        iwxapi.registerApp(Constant.WX_APP_ID);
    }
}
