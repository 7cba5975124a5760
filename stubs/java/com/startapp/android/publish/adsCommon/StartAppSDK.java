// Stand-in for StartApp's SDK entry point: remembers the app id it was initialised with.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public final class StartAppSDK {
    static String appId = "";

    private StartAppSDK() {
    }

    public static void init(Activity activity, String appId, boolean enableReturnAds) {
        StartAppSDK.appId = appId;
    }
}
