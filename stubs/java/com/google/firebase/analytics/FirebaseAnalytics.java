// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): that library is not served
// by the package registries this project can reach. Written from the app's calls only:
// getInstance(Context), logEvent(String, Bundle), Param.ITEM_NAME, Event.APP_OPEN.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Writes each event to the log; nothing leaves the device.
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalyticsStandIn";
    private static FirebaseAnalytics instance;

    /** Event parameter names. */
    public static final class Param {
        public static final String ITEM_NAME = "item_name";

        private Param() {
        }
    }

    /** Event names. */
    public static final class Event {
        public static final String APP_OPEN = "app_open";

        private Event() {
        }
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * The name and the parameters go unchecked; the library drops events whose names are too long
     * or reserved.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent " + name + " " + params);
    }
}
