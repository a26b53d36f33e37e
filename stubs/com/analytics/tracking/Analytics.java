/*
 * Stand-in for the analytics service's client library (not served by any package registry).
 * It sends nothing: sessions and events are only written to the log.
 */
package com.analytics.tracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class Analytics {
    private static final String TAG = "Analytics";
    private static boolean logging;

    private Analytics() {
    }

    public static void startSession(Context context, String apiKey) {
        Log.d(TAG, "session started");
    }

    public static void endSession(Context context) {
        Log.d(TAG, "session ended");
    }

    public static void setLoggingEnabled(boolean enabled) {
        logging = enabled;
    }

    public static void setLogEnabled(boolean enabled) {
        setLoggingEnabled(enabled);
    }

    public static void setReportingEnabled(boolean enabled) {
        setLoggingEnabled(enabled);
    }

    public static void setUserId(String userId) {
        Log.d(TAG, "user set");
    }

    public static void logEvent(String event, Map<String, String> parameters) {
        if (logging) {
            Log.i(TAG, event + " " + parameters);
        }
    }

    public static void trackEvent(String event, Map<String, String> parameters) {
        logEvent(event, parameters);
    }
}
