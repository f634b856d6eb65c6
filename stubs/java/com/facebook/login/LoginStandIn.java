// Stand-in for the Facebook sign-in flow (Facebook Android SDK login): the SDK is not served by the
// package registries this project can reach. The app only needs the phone number that flow returns,
// so this asks the person for it in a plain dialog. Not a vendor API; the API is this file's own.
//
// API (called by FactherTab.facebookLogin()):
//
//     android.app.AlertDialog LoginStandIn.start(Activity activity, LoginStandIn.Callback callback)
//
//     interface LoginStandIn.Callback {
//         void onSuccess(String phone);   // OK with a non-empty number (trimmed)
//         void onCancel();                // Cancel button, back key or touch outside
//     }
//
// start() shows an android.app.AlertDialog (title TITLE, message MESSAGE) holding one phone-type
// EditText whose id is android.R.id.edit, with OK (BUTTON_POSITIVE) and Cancel (BUTTON_NEGATIVE).
// OK with an empty field keeps the dialog open and marks the field with an error. Exactly one callback
// method is called, on the main thread, after the dialog is dismissed. Returns the showing dialog.
package com.facebook.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

public final class LoginStandIn {
    public static final String TITLE = "Facebook login";
    public static final String MESSAGE = "Enter your phone number";
    public static final String EMPTY_ERROR = "Please enter a phone number";

    /** Result of {@link #start}. */
    public interface Callback {
        void onSuccess(String phone);

        void onCancel();
    }

    private LoginStandIn() {
    }

    public static AlertDialog start(Activity activity, final Callback callback) {
        final EditText input = new EditText(activity);
        input.setId(android.R.id.edit);
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        input.setSingleLine(true);
        FrameLayout box = new FrameLayout(activity);
        int pad = Math.round(20 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, 0, pad, 0);
        box.addView(input);

        final boolean[] done = {false};
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(TITLE)
                .setMessage(MESSAGE)
                .setView(box)
                // replaced below so that an empty number keeps the dialog open
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (done[0]) return;
                        done[0] = true;
                        if (callback != null) callback.onCancel();
                    }
                })
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = input.getText().toString().trim();
                if (phone.isEmpty()) {
                    input.setError(EMPTY_ERROR);
                    return;
                }
                if (done[0]) return;
                done[0] = true;
                dialog.dismiss();
                if (callback != null) callback.onSuccess(phone);
            }
        });
        return dialog;
    }
}
