// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): that library is not served
// by the package registries this project can reach. Written from the app's calls only:
// getInstance(Context), logEvent(String, Bundle), Param.ITEM_NAME, Event.APP_OPEN.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records each event in memory and in the log; nothing leaves the device. The recorded events can be
 * read with {@link #getLoggedEvents()} (stand-in only; the app does not call it).
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalyticsStandIn";
    private static FirebaseAnalytics instance;

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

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

    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder(String.valueOf(name));
        if (params != null && !params.isEmpty()) {
            sb.append(' ').append('{');
            boolean first = true;
            for (String key : new java.util.TreeSet<>(params.keySet())) {
                if (!first) sb.append(", ");
                first = false;
                sb.append(key).append('=').append(params.get(key));
            }
            sb.append('}');
        }
        String entry = sb.toString();
        events.add(entry);
        Log.i(TAG, "logEvent " + entry);
    }

    /**
     * Stand-in only: the events logged so far, oldest first, each as {@code name} or
     * {@code name {key=value, ...}} with keys sorted.
     */
    public List<String> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
