/*
 * Collects device identity strings from Build, TelephonyManager and Settings.Secure. Nothing is
 * cached, so each call reads the values again.
 */
package com.norvinor.fenmiframe;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

/**
 * Device details sent with login, order and app-open requests. All results are Strings.
 */
public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * The telephony device id when READ_PHONE_STATE is granted and the system hands it out;
     * otherwise Settings.Secure.ANDROID_ID. Never null: "" when neither is available.
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI2(Context context) {
        String id = null;
        try {
            // Checking the permission first avoids the SecurityException that getDeviceId raises
            // without it; IdentityJobsTest.device grants READ_PHONE_STATE.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    id = tm.getDeviceId();
                }
            }
        } catch (Exception e) {
            // Newer systems refuse the device id to ordinary apps even with the permission.
            id = null;
        }
        // An empty device id counts as missing, so the fallback runs for both null and "".
        if (id == null || id.equals("")) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                id = null;
            }
        }
        // The caller always receives a String and can put it into a request without a null check.
        return id == null ? "" : id;
    }
}
