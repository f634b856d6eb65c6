/*
 * Asks the user, in a dialog that only its buttons can close, whether to open the app's system
 * settings page. Yes starts the application details screen for this package with request code
 * PermissionsUtils.OPEN_SETINT_CODE. No dismisses the dialog and finishes the activity.
 */
package com.norvinor.fenmiframe.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

public class PermissionDialog {
    private String text;
    private Activity activity;
    private Context context;

    public PermissionDialog(Context context, String text) {
        this.text = text;
        this.context = context;
        // context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
    }

    public void  openSettingActivity(){
        showMessageOKCancel(context, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openSetting();
                dialog.dismiss();

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (activity != null) activity.finish();
            }
        });
    }

    public void openSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        // When the settings screen returns, the activity's onActivityResult receives
        // OPEN_SETINT_CODE as requestCode.
        activity.startActivityForResult(intent, PermissionsUtils.OPEN_SETINT_CODE);
    }

    private static void showMessageOKCancel(Context context, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener listener) {
        // setCancelable(false) stops back presses and outside taps from closing the dialog.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("Yes", okListener)
                .setNegativeButton("No", listener)
                .create()
                .show();
    }

}
