/*
 * Application class that tracks the foreground activity through lifecycle callbacks registered in
 * onCreate, and creates a single analytics tracker on demand. onActivityResumed always overwrites
 * nowActicity. onActivityDestroyed clears it only when the destroyed activity is still the one
 * held, so destroying a background activity leaves the front one in place.
 */
package com.dalvevex.taiguo.taiguo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Application: keeps the activity in front in nowActicity (error dialogs opened from models use
 * it) and hands out the one Google Analytics tracker.
 */
public class MainApplocation extends Application {

    /**
     * The activity that resumed last. Null before the first one resumes and after it is
     * destroyed.
     */
    public static Activity nowActicity;

    /**
     * Built on the first getDefaultTracker call and guarded by that method's lock.
     */
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume is when an activity comes to the front, so returning from another screen
                // sets it back.
                nowActicity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // A destroyed activity can no longer show a dialog, and is not kept alive here.
                if (nowActicity == activity) {
                    nowActicity = null;
                }
            }
        });
    }

    /**
     * The tracker is made on first use and shared by every screen.
     */
    synchronized public Tracker getDefaultTracker() {
        // synchronized makes the null check and the creation one step, so two callers never build
        // two trackers.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
