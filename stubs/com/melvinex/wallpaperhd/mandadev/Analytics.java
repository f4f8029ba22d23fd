package com.melvinex.wallpaperhd.mandadev;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not part of this build: it writes each event to
 * the log.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    /**
     * @param category Event category
     * @param action   Event action
     */
    public static void logEvent(String category, String action) {
        Log.i(TAG, category + ": " + action);
    }

    /**
     * @param category Event category
     * @param action   Event action
     * @param label    Event label
     */
    public static void logEventWithLabel(String category, String action, String label) {
        Log.i(TAG, category + ": " + action + " (" + label + ")");
    }
}
