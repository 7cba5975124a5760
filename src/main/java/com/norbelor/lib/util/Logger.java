package com.norbelor.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Writes the library's messages to the Android log under one tag. Plain messages are written only
 * when the app is debuggable; warnings and errors always.
 */
public class Logger {
    private final String tag;
    private final boolean debug;

    public Logger(String tag, Context context) {
        this.tag = tag;
        // Read once, at construction: log() checks only this flag, so a non-debuggable build drops
        // plain messages, while warn() and error() always write.
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void log(String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }

    public void warn(String message) {
        Log.w(tag, message);
    }

    public void error(String message, Exception e) {
        Log.e(tag, message, e);
    }
}
