// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics): that library is not
// served by the package registries this project can reach. Written from the app's calls only
// (mTracker.send(Map<String,String>) in HomeFragment, UserTab, Signing_Activity, RenZheng_Activity).
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/** Logs each hit; nothing leaves the device. Made by {@link GoogleAnalytics#newTracker(String)}. */
public class Tracker {
    private static final String TAG = "GoogleAnalyticsStandIn";
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Log.i(TAG, "hit for " + trackingId + ": " + params);
    }
}
