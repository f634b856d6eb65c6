// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics): that library is not
// served by the package registries this project can reach. Written from the app's use: a Tracker field
// the app obtains with GoogleAnalytics.getInstance(Context).newTracker(String trackingId).
package com.google.android.gms.analytics;

import android.content.Context;

/** Gives out trackers that only log their hits. */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
