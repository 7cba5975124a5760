// Stand-in for StartApp's interstitial: nothing is drawn; an ad loads only once StartAppSDK has an app id, and each load shows once.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    private boolean loaded;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd() {
        loaded = !StartAppSDK.appId.isEmpty();
    }

    public boolean showAd() {
        boolean shown = loaded;
        loaded = false;
        return shown;
    }
}
