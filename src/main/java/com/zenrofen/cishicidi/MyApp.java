package com.zenrofen.cishicidi;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenrofen.cishicidi.utils.Constant;

/**
 * Registers the app with WeChat at start; iwxapi serves WeChat login, binding and share.
 */
public class MyApp extends Application {
    public static IWXAPI iwxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        iwxapi = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, true);
        iwxapi.registerApp(Constant.WX_APP_ID);
    }
}
