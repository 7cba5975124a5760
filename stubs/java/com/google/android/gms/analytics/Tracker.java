// Stand-in for Google Analytics' Tracker (play-services-analytics): logs each hit through android.util.Log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        // Only logs, whereas the SDK's tracker dispatches hits to Google Analytics.
        Log.i("GoogleAnalytics", trackingId + " " + params);
    }
}
