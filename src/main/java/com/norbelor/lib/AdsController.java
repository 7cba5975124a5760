/*
 * Owns the banner views and one interstitial adapter per registered placement id, and applies the
 * ad config fetched from InitLib to them. Activity lifecycle calls drive it. onStart and onStop
 * count started activities to register and unregister a local broadcast receiver. The first
 * onResume starts initSdk, which fetches on a background thread and applies the result on the main
 * thread, and onStop removes banners tagged with the stopping activity. showInterstitial gates
 * each show on the enabled flag, a parsed config and a minimum delay, which the receiver can
 * override.
 */
package com.norbelor.lib;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;

import com.google.android.gms.ads.MobileAds;
import com.initlib.InitLib;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.norbelor.lib.banner.BannerView;
import com.norbelor.lib.interstitial.InterstitialAdapter;
import com.norbelor.lib.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class responsible for saving and changing ad adapters
 * according to the config fetched from InitLib.
 *
 */

class AdsController  {
    /**
     * Placed banners keyed by placement id; each view's tag is compared with the stopping activity
     * in onStop and is cleared when the banner is unplaced.
     */
    private final Map<String, BannerView> bannerViews = new HashMap<>();
    /**
     * Banner ids registered at construction; only these can be unplaced or receive a placement
     * config.
     */
    private final List<String> bannerIds = new ArrayList<>();
    /**
     * Filled once at construction with one adapter per registered interstitial id, so containsKey
     * here doubles as the registration check.
     */
    private final Map<String, InterstitialAdapter> interstitialAdapters = new HashMap<>();
    private final Map<String, Integer> placementCounts = new HashMap<>();
    /**
     * Null until initSdk parses a config; showInterstitial refuses to show while it is null.
     */
    private AdConfig config;

    private final ControllerCallback callback;
    private final Logger logger;
    private final Context appContext;

    /**
     * sdkInitializing blocks a second initSdk while one is running. Both flags go back to false on
     * failure, so the next onResume retries.
     */
    private boolean sdkInitialized;
    private boolean sdkInitializing;
    private boolean adsEnabled;
    /**
     * Count of activities started and not yet stopped; the receiver stays registered only while it
     * is above zero.
     */
    private int startedActivities;

    AdsController(List<String> bannerIdList, List<String> interstitialIdList,
                  ControllerCallback callback, Context context) {
        this.appContext = context.getApplicationContext();
        logger = new Logger("NorbeLor", context);
        bannerIds.addAll(bannerIdList);
        for (String id : interstitialIdList) {
            interstitialAdapters.put(id, new InterstitialAdapter(context));
        }
        this.callback = callback;
    }

    void enable() {
        // Repeated calls only log. On the first call, placed banners with a non-null tag are
        // loaded and the rest are skipped.
        if (adsEnabled) {
            logger.log("Ads already enabled.");
        } else {
            logger.log("Enable ads.");
            adsEnabled = true;
            for (BannerView bannerView : bannerViews.values()) {
                if (bannerView.getTag() != null) {
                    bannerView.load();
                }
            }
        }
    }

    void unplaceBanner(String placementId) {
        logger.log("Unplace banner " + placementId + ".");
        if (!bannerIds.contains(placementId)) {
            logger.log("A banner with id " + placementId + " is not registered in the code.");
        } else if (!bannerViews.containsKey(placementId)) {
            logger.warn("A banner with id " + placementId + " hasn't been placed.");
        } else {
            // Taken out of the map first, so a later enable or onStop no longer reaches this view
            // once it is destroyed.
            BannerView bannerView = bannerViews.remove(placementId);
            bannerView.pause();
            ViewGroup parent = (ViewGroup) bannerView.getParent();
            if (parent != null) {
                parent.removeView(bannerView);
            }
            bannerView.setTag(null);
            bannerView.destroy();
        }
    }

    void showInterstitial(final String placementId, final AdCallback adCallback) {
        logger.log("Show interstitial " + placementId + ".");
        if (!adsEnabled) {
            logger.log("Ads disabled, can't show interstitial.");
            adCallback.onNotShown();
        } else if (!interstitialAdapters.containsKey(placementId)) {
            logger.log("An interstitial with id " + placementId + " is not registered in the code.");
            adCallback.onNotShown();
        } else if (config == null) {
            logger.log("Config is null. Can't show interstitial.");
            adCallback.onNotShown();
        } else {
            // lastAdShownTime starts at 0, so elapsed is the whole current epoch time and the
            // first show passes this check.
            long elapsed = System.currentTimeMillis() - lastAdShownTime;
            // The config delay is in seconds, so the default 60 gives 60000 ms. A broadcast delay
            // in milliseconds replaces it only while the last broadcast reported success. For
            // example, iss true with md 30000 allows a show 30 s after the previous one.
            long minDelay = config.getFallbackInterstitialMinDelaySeconds() * 1000;
            if (initSdkSuccess && minDelayMillis != -1) {
                minDelay = minDelayMillis;
            }
            if (elapsed < minDelay) {
                logger.log("Time from last ad " + elapsed + " is less then min delay " + minDelay);
                adCallback.onNotShown();
            } else {
                // The wrapper stamps lastAdShownTime only on onShown, so a failed show does not
                // start a new delay window.
                interstitialAdapters.get(placementId).show(new AdCallback() {
                    @Override
                    public void onShown() {
                        lastAdShownTime = System.currentTimeMillis();
                        adCallback.onShown();
                    }

                    @Override
                    public void onNotShown() {
                        adCallback.onNotShown();
                    }
                });
            }
        }
    }

    void onStart(Activity activity) {
        for (InterstitialAdapter adapter : interstitialAdapters.values()) {
            adapter.onStart(activity);
        }
        // Registered at the first start and unregistered at the last stop, so broadcasts are
        // received while any activity is started, also when the next one starts before the
        // last one stops.
        if (startedActivities++ == 0) {
            LocalBroadcastManager.getInstance(appContext).registerReceiver(settingsReceiver,
                    new IntentFilter("videoAdParams"));
        }
    }

    void onResume(Activity container) {
        if (!sdkInitialized && !sdkInitializing) {
            initSdk(container);
        }
    }

    void onStop(Activity activity) {
        for (InterstitialAdapter adapter : interstitialAdapters.values()) {
            adapter.onStop(activity);
        }
        // Iterates over a copy because unplaceBanner removes entries from bannerViews, which would
        // break iteration over the live map.
        for (Map.Entry<String, BannerView> entry :
                new HashMap<>(bannerViews).entrySet()) {
            String key = entry.getKey();
            if (activity.equals(entry.getValue().getTag())) {
                unplaceBanner(key);
            }
        }
        // For this count to reach zero exactly at the last stop, each onStop must follow a
        // matching onStart.
        if (--startedActivities == 0) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(settingsReceiver);
        }
    }


    private boolean initSdkSuccess;
    /**
     * Handles "videoAdParams" broadcasts. iss is read on every broadcast and falls back to false,
     * so a broadcast without it turns the delay override off. md and lst are applied only when
     * present, since -1 marks them absent.
     */
    private BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initSdkSuccess = intent.getBooleanExtra("iss", false);
            logger.log(String.format("VideoAdParams: initSdkSuccess: %b", initSdkSuccess));
            if (intent.getLongExtra("md", -1) != -1) {
                minDelayMillis = intent.getLongExtra("md", -1);
                logger.log(String.format("VideoAdParams: minDelay: %d", minDelayMillis));
            }
            if (intent.getLongExtra("lst", -1) != -1) {
                lastAdShownTime = intent.getLongExtra("lst", -1);
                logger.log(String.format("VideoAdParams: lastAdShownTime: %d", lastAdShownTime));
            }
        }
    };

    private long lastAdShownTime;
    /**
     * -1 means no delay has been received, and showInterstitial then uses the config delay.
     */
    private long minDelayMillis = -1;

    private void initSdk(final Activity activity) {
        // Set before the thread starts, so onResume calls during the fetch do not start another
        // one.
        sdkInitializing = true;
        final Application application = activity.getApplication();
        final InitLib initLib = InitLib.getInstance(application);
        // The two InitLib fetches run off the main thread, and only their results are posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject config = initLib.fetchConfig();
                final JSONObject optimization = initLib.fetchAdsOptimization();
                // everything should be called on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject norbeLorJson;
                            // Without a "norbelor" section every registered id is still
                            // configured, with all network ids at "-1" and default settings.
                            if (!config.has("norbelor")) {
                                norbeLorJson = createStubConfig();
                            } else {
                                norbeLorJson = config.getJSONObject("norbelor");
                            }
                            JSONObject optimizationJson = optimization;
                            // With ads_optimization_enabled false, the empty object makes fromJson
                            // ignore every optimization value and fall back to the config keys.
                            if (!norbeLorJson.optBoolean("ads_optimization_enabled", true)) {
                                optimizationJson = new JSONObject();
                            }
                            logger.log("Ads optimization data to use: " + optimizationJson);
                            AdsController.this.config = AdConfig.fromJson(norbeLorJson, optimizationJson,
                                    new HashSet<>(bannerIds), interstitialAdapters.keySet());
                            logger.log(AdsController.this.config.toString());
                            // init networks
                            MobileAds.initialize(application, AdsController.this.config.getAdMobAppId());
                            StartAppSDK.init(activity, AdsController.this.config.getStartAppAppId(), false);
                            StartAppAd.disableSplash();
                            // notify all loaded ad instances
                            if (shouldShowBanners(activity)) {
                                for (Map.Entry<String, BannerView> entry : bannerViews.entrySet()) {
                                    String key = entry.getKey();
                                    if (AdsController.this.config.getBannerPlacements().containsKey(key)) {
                                        PlacementConfig placementConfig = AdsController.this.config.getBannerPlacements().get(key);
                                        entry.getValue().setConfig(placementConfig, AdsController.this.config.getBannersFallbackOrder());
                                    }
                                }
                            }
                            // Every key here came from the key set of interstitialAdapters, so get
                            // never returns null.
                            for (Map.Entry<String, PlacementConfig> entry :
                                    AdsController.this.config.getInterstitialPlacements().entrySet()) {
                                String key = entry.getKey();
                                PlacementConfig value = entry.getValue();
                                interstitialAdapters.get(key).setConfig(value, AdsController.this.config.getInterstitialFallbackOrder());
                            }
                            sdkInitialized = true;
                            sdkInitializing = false;
                        } catch (Exception e) {
                            logger.error("Failed to parse a config from InitLib.", e);
                            sdkInitialized = false;
                            sdkInitializing = false;
                        }
                    }
                });
            }
        }).start();
    }

    private boolean shouldShowBanners(Context context) {
        InitLib initLib = InitLib.getInstance(context.getApplicationContext());
        // display banners based on InitLib config
        JSONObject config = initLib.getInitData();
        // Banners show when InitLib reports its config as forbidden, or when either the global or
        // the country banner flag is true; both flags default to false.
        return initLib.isConfigForbidden() || config.optBoolean("ad_banners_enabled", false)
                || config.optBoolean("country_ad_banners_enabled", false);
    }

    private JSONObject createStubConfig() {
        JSONObject config;
        try {
            config = new JSONObject();
            JSONArray array = new JSONArray();
            // With only the internal id in each unit, fromJson treats the unit as enabled. The
            // empty app_ids gives admob "-1" and startapp "".
            for (String id : bannerIds) {
                JSONObject unit = new JSONObject();
                unit.put("internal", id);
                array.put(unit);
            }
            for (String id : interstitialAdapters.keySet()) {
                JSONObject unit = new JSONObject();
                unit.put("internal", id);
                array.put(unit);
            }
            config.put("unit_ids", array);
            config.put("app_ids", new JSONObject());
        } catch (Exception e) {
            logger.error("Failed to create stub config.", e);
            // An empty object has no app_ids, so fromJson throws and the catch in initSdk handles
            // it.
            config = new JSONObject();
        }
        return config;
    }


}
