// Stand-in for Google Play services' PendingResult (play-services-base): here the result is known when it is made.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Hands the result to the callback at once, on the calling thread. */
    public void setResultCallback(ResultCallback<? super R> callback) {
        // The real one calls back later, on the main thread.
        callback.onResult(result);
    }
}
