package com.norbelor.lib.util;

import android.os.Looper;

/**
 * The checks the library's public methods make on their caller.
 */
public final class MethodUtil {
    private MethodUtil() {
    }

    /**
     * Throws unless called on the main thread.
     */
    public static void runCheckedOnMainThread() {
        // Compared by identity. On a thread without a Looper, myLooper() returns null, which also
        // fails this check and throws.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread.");
        }
    }

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException("Argument must not be null.");
        }
    }
}
