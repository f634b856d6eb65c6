/*
 * Maps a verification item code to its screen. Codes "1" to "4" and "6" each open an activity
 * carrying the code and verify id as extras. Code "5" starts the liveness SDK and reports its id
 * back to the host. Null or unknown codes do nothing.
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.app.Activity;
import android.content.Intent;

import com.liveness.standin.LivenessStandIn;

/**
 * Opens the screen of a verification item. Each screen gets the item "code" and the "verify_id",
 * and posts them back with its form.
 */
public class RenZhengClick {
    /**
     * The host screen; it starts the activities and, for liveness, must be a RenZheng_Activity.
     */
    private Activity activity;

    public RenZhengClick(Activity activity) {
        this.activity = activity;
    }

    /**
     * code "1" ID card, "2" personal info, "3" work info, "4" emergency contacts, "5" liveness,
     * whose id goes to RenZheng_Activity.livenessStatus, "6" other apps.
     */
    public void changeActivity(String code, String verifyId) {
        if (code == null) {
            return;
        }
        Intent intent;
        switch (code) {
            case "1":
                intent = new Intent(activity, UserIdCard_Activity.class);
                break;
            case "2":
                intent = new Intent(activity, UserMsg_Activity.class);
                break;
            case "3":
                intent = new Intent(activity, UserWorkMsg_Activity.class);
                break;
            case "4":
                intent = new Intent(activity, ChoiceContacts_Activity.class);
                break;
            case "5":
                // No Intent is built here: the callback casts the held activity, so this branch
                // works only when the host is RenZheng_Activity.
                LivenessStandIn.start(activity, new LivenessStandIn.Callback() {
                    @Override
                    public void onResult(String livenessId) {
                        ((RenZheng_Activity) activity).livenessStatus(livenessId);
                    }
                });
                // Returns before the shared putExtra and start calls below, which need an Intent.
                return;
            case "6":
                intent = new Intent(activity, OtherApp_Activity.class);
                break;
            default:
                return;
        }
        // For example, code "4" with verifyId "v1" opens ChoiceContacts_Activity carrying code "4"
        // and verify_id "v1".
        intent.putExtra("code", code);
        intent.putExtra("verify_id", verifyId);
        activity.startActivity(intent);
    }
}
