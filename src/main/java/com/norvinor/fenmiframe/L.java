/*
 * Single logging path for the app and fenmiframe. IdentityJobsTest finds events by reading logs
 * under this tag, so renaming TAG or a message prefix breaks those waits.
 */
package com.norvinor.fenmiframe;

import android.util.Log;

/**
 * Static logger. Every message goes to android.util.Log under the tag "fenmiframe". isDebug does
 * not gate logging; it only switches on debug-only UI such as ErrorTexDialog.
 */
public class L {

    private static final String TAG = "fenmiframe";

    /**
     * false by default, so debug-only dialogs stay hidden unless a build turns this on.
     */
    public static boolean isDebug = false;

    public static void log(String msg) {
        // Log refuses a null message, so null is logged as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }
}
