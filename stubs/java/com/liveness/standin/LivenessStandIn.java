// Stand-in for a device liveness (face-check) SDK: that SDK is not served by the package registries
// this project can reach. Not a vendor API; the API is this file's own.
//
// API:
//
//     void LivenessStandIn.start(Activity activity, LivenessStandIn.Callback cb)
//
//     interface LivenessStandIn.Callback {
//         void onResult(String livenessId);
//     }
//
// start() shows an android.app.AlertDialog (title TITLE, message MESSAGE) with the buttons
// "Start face check" (BUTTON_POSITIVE) and Cancel (BUTTON_NEGATIVE). On "Start face check"
// cb.onResult gets a new liveness id, "lv-" + a random UUID, on the main thread, and the dialog closes.
// Cancel, back or touch outside closes the dialog and calls nothing. No camera, no network.
package com.liveness.standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.UUID;

public final class LivenessStandIn {
    public static final String TITLE = "Face check";
    public static final String MESSAGE = "Confirm to start the face check.";
    public static final String START = "Start face check";
    public static final String ID_PREFIX = "lv-";

    /** Gets the id of a finished face check. */
    public interface Callback {
        void onResult(String livenessId);
    }

    private LivenessStandIn() {
    }

    public static void start(Activity activity, final Callback cb) {
        new AlertDialog.Builder(activity)
                .setTitle(TITLE)
                .setMessage(MESSAGE)
                .setPositiveButton(START, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String id = ID_PREFIX + UUID.randomUUID();
                        if (cb != null) cb.onResult(id);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
