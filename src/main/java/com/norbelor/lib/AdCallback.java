package com.norbelor.lib;

/**
 * Tells the caller of an interstitial whether it was shown.
 */
public interface AdCallback {
    /**
     * InterstitialAdapter.show calls exactly one of these per request.
     */
    void onShown();

    void onNotShown();
}
