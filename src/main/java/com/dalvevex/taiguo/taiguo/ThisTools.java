/*
 * Reads the build's channel from the manifest meta-data, with a fixed fallback.
 */
package com.dalvevex.taiguo.taiguo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * App-level helpers.
 */
public class ThisTools {

    /**
     * The install channel, sent as channel_str at login: the application's meta-data "CHANNEL"
     * when the manifest sets one, otherwise "official".
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                // get returns the raw object, so a numeric manifest value also works once toString
                // turns it into text.
                Object channel = meta.get("CHANNEL");
                // An empty value counts as unset, so CHANNEL set to "" still gives "official".
                if (channel != null && !channel.toString().equals("")) {
                    return channel.toString();
                }
            }
        } catch (Exception e) {
            // Falls through to the default channel.
        }
        return "official";
    }
}
