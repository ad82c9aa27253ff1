// Stand-in for the U8SDK game SDK framework that hosts this library (not served on a registry):
// only the members the library calls, plus init(), by which the host hands in its Application and SDK params.
package com.u8.sdk;

import android.app.Application;

public class U8SDK {
    private static final U8SDK instance = new U8SDK();

    private Application application;
    private SDKParams sdkParams;

    public static U8SDK getInstance() {
        return instance;
    }

    public void init(Application application, SDKParams sdkParams) {
        this.application = application;
        this.sdkParams = sdkParams;
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public String getAppID() {
        return sdkParams.getString("U8_APPID");
    }

    public String getChannel() {
        return sdkParams.getString("U8_CHANNEL");
    }
}
