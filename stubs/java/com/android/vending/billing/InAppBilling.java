// Stand-in for Google Play in-app billing (the Play Store's purchase flow): no store here, so every purchase is refused unless a test's own call to payNextPurchase() makes the next one pay.
package com.android.vending.billing;

import android.app.Activity;

public final class InAppBilling {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static boolean payNext;

    private InAppBilling() {
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(int response, String message);
    }

    /** For tests only: the next purchase is answered as paid. */
    public static void payNextPurchase() {
        payNext = true;
    }

    /** Answers at once, on the calling thread: refused, or paid once after payNextPurchase(). */
    public static void launchPurchaseFlow(Activity activity, String sku, OnPurchaseFinishedListener listener) {
        if (payNext) {
            payNext = false;
            listener.onPurchaseFinished(BILLING_RESPONSE_RESULT_OK, "Purchase of " + sku + " completed");
        } else {
            listener.onPurchaseFinished(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing is not available on this device");
        }
    }
}
