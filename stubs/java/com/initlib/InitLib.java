// Stand-in for InitLib, the remote config service the ads library reads; no server here: it answers with the JSON it holds, which a test can set.
package com.initlib;

import android.content.Context;

import org.json.JSONObject;

public final class InitLib {
    private static final InitLib INSTANCE = new InitLib();

    private volatile JSONObject config = new JSONObject();
    private final JSONObject adsOptimization = new JSONObject();
    private final JSONObject initData = new JSONObject();

    private InitLib() {
    }

    public static InitLib getInstance(Context context) {
        return INSTANCE;
    }

    public JSONObject fetchConfig() {
        return config;
    }

    public JSONObject fetchAdsOptimization() {
        return adsOptimization;
    }

    public JSONObject getInitData() {
        return initData;
    }

    public boolean isConfigForbidden() {
        return false;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }
}
