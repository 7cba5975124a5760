package com.norbelor.lib.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norbelor.lib.AdCallback;
import com.norbelor.lib.PlacementConfig;
import com.norbelor.lib.util.Logger;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Collections;
import java.util.List;

/**
 * One interstitial placement. show asks the networks in the fallback order, each with this
 * placement's id, and the first that has an ad ready shows it. Ads load once a config is set and
 * an activity is started; they show only over a started activity. The networks without an SDK in
 * the app (mopub, facebook, buypro) never have an ad, so the order goes on past them.
 */
public class InterstitialAdapter {
    private final Context context;
    private final Logger logger;
    private PlacementConfig config;
    private List<String> fallbackOrder = Collections.emptyList();
    private Activity activity;
    private InterstitialAd adMobAd;
    private StartAppAd startAppAd;

    public InterstitialAdapter(Context context) {
        this.context = context;
        logger = new Logger("NorbeLor", context);
    }

    public void setConfig(PlacementConfig config, List<String> fallbackOrder) {
        this.config = config;
        this.fallbackOrder = fallbackOrder;
        // Ads loaded under the old config are dropped, also those that failed before the
        // networks were initialised.
        adMobAd = null;
        startAppAd = null;
        loadAds();
    }

    public void onStart(Activity activity) {
        this.activity = activity;
        loadAds();
    }

    public void onStop(Activity activity) {
        // A stop from an older activity, arriving after a newer one started, leaves the newer one
        // in place.
        if (activity == this.activity) {
            this.activity = null;
            // The StartApp ad is built for this activity, so it is dropped here and rebuilt on the
            // next start.
            startAppAd = null;
        }
    }

    public void show(AdCallback adCallback) {
        // Without a started activity no network is asked, and the caller gets onNotShown.
        if (activity != null) {
            for (String network : fallbackOrder) {
                if (show(network)) {
                    logger.log("Interstitial shown by " + network + ".");
                    adCallback.onShown();
                    return;
                }
                logger.log("No interstitial from " + network + ".");
            }
        }
        adCallback.onNotShown();
    }

    private boolean show(String network) {
        if (network.equals("admob")) {
            if (adMobAd != null && adMobAd.isLoaded()) {
                adMobAd.show();
                return true;
            }
        } else if (network.equals("startapp")) {
            if (startAppAd != null && startAppAd.showAd()) {
                // Reloaded at once so the next show has an ad ready.
                startAppAd.loadAd();
                return true;
            }
        }
        return false;
    }

    private void loadAds() {
        // Both are needed, so whichever of setConfig and onStart comes last does the loading.
        if (config == null || activity == null) {
            return;
        }
        // "-1" is the id of a network this placement has no unit on.
        if (fallbackOrder.contains("admob") && !config.getAdMobPlacementId().equals("-1")) {
            if (adMobAd == null) {
                adMobAd = new InterstitialAd(context);
                adMobAd.setAdUnitId(config.getAdMobPlacementId());
                adMobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // An AdMob interstitial shows once; the next one loads when it closes.
                        loadAdMob();
                    }
                });
            }
            // No second request is made while one is loading or already loaded.
            if (!adMobAd.isLoaded() && !adMobAd.isLoading()) {
                loadAdMob();
            }
        }
        // Built once per activity; setConfig and onStop null it to force a new one.
        if (fallbackOrder.contains("startapp") && startAppAd == null) {
            startAppAd = new StartAppAd(activity);
            startAppAd.loadAd();
        }
    }

    private void loadAdMob() {
        adMobAd.loadAd(new AdRequest.Builder()
                .setIsDesignedForFamilies(config.isAdMobDesignedForFamilies())
                .build());
    }
}
