/*
 * Base for screens that need the position. It hooks MainActivity.setLocation so that super first
 * stores each fix in the preferences, then the fix is copied into the string fields and passed to
 * thereGps as numbers.
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.location.Location;

import com.norvinor.fenmiframe.L;
import com.dalvevex.taiguo.taiguo.MainActivity;

/**
 * Base of the screens that need the position. The position MainActivity reads once location is
 * granted is also kept here in weidu (latitude) and jingdu (longitude) and handed to thereGps.
 */
public abstract class GetGpsMainActivity extends MainActivity {

    /**
     * Latitude and longitude as strings, e.g. "13.7563". Null until a position is found.
     */
    protected String weidu, jingdu;

    /**
     * A position was found. address is empty: no geocoding is done.
     */
    public abstract void thereGps(double latitude, double longitude, String address);

    @Override
    protected void setLocation(Location location) {
        // super runs first, so the preferences already hold the fix when thereGps runs.
        super.setLocation(location);
        weidu = location.getLatitude() + "";
        jingdu = location.getLongitude() + "";
        // Called for every fix, cached or fresh, so it can run more than once in a screen's life.
        thereGps(location.getLatitude(), location.getLongitude(), "");
    }

    /**
     * Reports the position at a step of the flow (tag, e.g. "sign"). No endpoint takes it, so it
     * is logged and stored as the latest position.
     */
    public void reqGps(String tag, String lat, String lng) {
        L.log("gps " + tag + ": " + lat + "," + lng);
        // Goes through storeLocation, which ignores a null or empty lat or lng.
        storeLocation(lat, lng);
    }
}
