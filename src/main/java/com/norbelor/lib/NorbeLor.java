/*
 * Static entry point that forwards the public ad calls to a single AdsController created by init.
 * Each method first calls MethodUtil.runCheckedOnMainThread and null-checks its arguments. init
 * must run before the others, since they use the controller without checking it.
 */
package com.norbelor.lib;

import android.app.Activity;
import android.content.Context;

import com.norbelor.lib.util.MethodUtil;

import java.util.List;

/**
 * The main class of the NorbeLor library which
 * exposes API for interaction with ads.
 */
public final class NorbeLor {
    private static AdsController controller;

    public static void init(List<String> bannerIds, List<String> interstitialIds, Context context) {
        MethodUtil.runCheckedOnMainThread();
        MethodUtil.checkNotNull(bannerIds);
        MethodUtil.checkNotNull(interstitialIds);
        MethodUtil.checkNotNull(context);
        // Later init calls are ignored, so the first id lists and context stay in effect.
        if (controller == null) {
            controller = new AdsController(bannerIds, interstitialIds, null, context);
        }
    }

    public static void enable() {
        MethodUtil.runCheckedOnMainThread();
        controller.enable();
    }

    public static void showInterstitial(String placementId, AdCallback adCallback) {
        MethodUtil.runCheckedOnMainThread();
        MethodUtil.checkNotNull(adCallback);
        // placementId is not null-checked here; an unregistered id reaches AdsController, which
        // answers with onNotShown.
        controller.showInterstitial(placementId, adCallback);
    }

    public static void onStart(Activity activity) {
        MethodUtil.runCheckedOnMainThread();
        MethodUtil.checkNotNull(activity);
        controller.onStart(activity);
    }

    public static void onResume(Activity activity) {
        MethodUtil.runCheckedOnMainThread();
        MethodUtil.checkNotNull(activity);
        controller.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MethodUtil.runCheckedOnMainThread();
        MethodUtil.checkNotNull(activity);
    }

    public static void onStop(Activity activity) {
        MethodUtil.runCheckedOnMainThread();
        MethodUtil.checkNotNull(activity);
        controller.onStop(activity);
    }

    private static final AdCallback emptyCallback = new AdCallback() {
        @Override
        public void onShown() {
        }

        @Override
        public void onNotShown() {
        }
    };
}
