// Stand-in for GameAnalytics (GameAnalytics Android SDK): logs each event through android.util.Log.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

public final class GameAnalytics {
    private static final String TAG = "GameAnalytics";

    private GameAnalytics() {
    }

    /**
     * The activity and secret key are ignored and nothing is sent, whereas the real SDK uses them
     * to start its session and event reporting.
     */
    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        Log.i(TAG, "initialize " + gameKey);
    }

    public static void addResourceEventWithFlowType(GAResourceFlowType flowType, String currency, float amount,
            String itemType, String itemId) {
        Log.i(TAG, "resource " + flowType + " " + currency + " " + amount + " " + itemType + " " + itemId);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01,
            String progression02) {
        Log.i(TAG, "progression " + status + " " + progression01 + " " + progression02);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01,
            String progression02, String progression03) {
        Log.i(TAG, "progression " + status + " " + progression01 + " " + progression02 + " " + progression03);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01,
            String progression02, double score) {
        Log.i(TAG, "progression " + status + " " + progression01 + " " + progression02 + " score " + score);
    }

    public static void addDesignEventWithEventId(String eventId) {
        Log.i(TAG, "design " + eventId);
    }
}
