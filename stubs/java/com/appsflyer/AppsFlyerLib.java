// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk): the version this support-library app
// was written against is not served by the package registries this project can reach. Written from the
// app's calls only: AppsFlyerLib.getInstance().trackEvent(Context, String, Map<String,Object>).
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Logs each in-app event; nothing leaves the device. */
public final class AppsFlyerLib {
    private static final String TAG = "AppsFlyerStandIn";
    private static AppsFlyerLib instance;

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // The real SDK uploads this event to AppsFlyer; here it is only logged.
        Log.i(TAG, "event " + eventName + " " + eventValues);
    }
}
