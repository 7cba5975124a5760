// Stand-in for Google Play services' GoogleApiClient (play-services-base): no Play services here; connect() signs in at once.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
    private volatile boolean connected;
    /** The stand-in's leaderboards: best submitted score per leaderboard id, kept by Games.Leaderboards
     *  (written on the UI thread, read on the game's). */
    public final Map<String, Long> submittedScores = Collections.synchronizedMap(new HashMap<String, Long>());

    private GoogleApiClient() {
    }

    /** Connects (signs in) before it returns. */
    public void connect() {
        // The real client connects asynchronously and reports through callbacks.
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
