/*
 * Requests Android runtime permissions through RxPermissions and reports each outcome to an
 * OnPermissionsResult. Status 1 means granted, 2 means denied while a rationale may still be
 * shown, and 0 means denied otherwise. The generic argument t must be a FragmentActivity or a
 * support Fragment, since only these create the RxPermissions object that every request method
 * uses. When built with openSetting true, each status 0 result also shows a PermissionDialog that
 * can send the user to the app's settings. The request methods differ only in how results are
 * grouped: one per permission, or one combined result.
 */
package com.norvinor.fenmiframe.permissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionsUtils<T> {
    private String TAG = PermissionsUtils.class.getSimpleName();
    private RxPermissions rxPermissions;
    private PermissionsInterface.OnPermissionsResult onPermissionsResult;
    private PermissionDialog permissionDialog;
    private boolean openSetting = false;
    private Activity activity;
    /**
     * Passed by PermissionDialog as the requestCode when it starts the settings screen.
     */
    public static final int OPEN_SETINT_CODE = 18956;

    public PermissionsUtils(Context context, T t, PermissionsInterface.OnPermissionsResult onPermissionsResult) {
        init(context, t, onPermissionsResult);
    }

    public PermissionsUtils(Context context, T t, PermissionsInterface.OnPermissionsResult onPermissionsResult, boolean openSetting, String tips) {
        // The dialog exists only when openSetting is true, and every use below is guarded by that
        // flag.
        if (openSetting) permissionDialog = new PermissionDialog(context, tips);
        this.openSetting = openSetting;
        init(context, t, onPermissionsResult);
    }

    private void init(Context context, T t, PermissionsInterface.OnPermissionsResult onPermissionsResult) {
        // On a new object both fields are still null, so this simply stores the callback and
        // builds RxPermissions.
        if (this.onPermissionsResult == null) this.onPermissionsResult = onPermissionsResult;
        if (rxPermissions == null) {
            if (t instanceof FragmentActivity) {
                rxPermissions = new RxPermissions((FragmentActivity) t);
            } else if (t instanceof Fragment) {
                rxPermissions = new RxPermissions((Fragment) t);
            } else {
                // Any other t leaves rxPermissions null, and every request method would then throw
                // NullPointerException.
                Log.i(TAG, "初始化RxPermissions错误！");
            }
        }
    }

    /**
     * 申请单个权限
     */
    @SuppressLint("CheckResult")
    public void requestOnePermission(int code, String permissions) {
        rxPermissions.requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // granted is tested before the rationale flag, so a granted result always reports
                // 1.
                if (permission.granted) {
                    Log.d(TAG, permission.name + " is granted.");
                    if (onPermissionsResult != null)
                        onPermissionsResult.PermissionResult(code, permission.name, 1);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Oups permission denied
                    Log.d(TAG, permission.name + " is denied. More info should be provided.");
                    if (onPermissionsResult != null)
                        onPermissionsResult.PermissionResult(code, permission.name, 2);
                    else Log.d(TAG, permission.name + "没有回调");
                } else {
                    Log.d(TAG, permission.name + " is denied.");
                    if (onPermissionsResult != null)
                        onPermissionsResult.PermissionResult(code, permission.name, 0);
                    // After reporting 0, the dialog appears; choosing No there finishes the
                    // activity.
                    if (openSetting) permissionDialog.openSettingActivity();
                }
            }
        });
    }


    /**
     * 是否申请成功
     */
    @SuppressLint("CheckResult")
    public void requestPermissionsAllStatus(int code, String... permissions) {
        //所有权限是否通过
        rxPermissions.requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // requestEach emits once per name, so this callback runs once for each permission.
                // For CAMERA granted and LOCATION permanently denied, it reports (code, CAMERA, 1)
                // and (code, LOCATION, 0), and with openSetting it can show a dialog for each
                // permanently denied name.
                if (permission.granted) {
                    Log.d(TAG, permission.name + " is granted.");
                    if (onPermissionsResult != null)
                        onPermissionsResult.PermissionResult(code, permission.name, 1);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Oups permission denied
                    Log.d(TAG, permission.name + " is denied. More info should be provided.");
                    if (onPermissionsResult != null)
                        onPermissionsResult.PermissionResult(code, permission.name, 2);
                } else {
                    Log.d(TAG, permission.name + " is denied.");
                    if (onPermissionsResult != null)
                        onPermissionsResult.PermissionResult(code, permission.name, 0);
                    if (openSetting) permissionDialog.openSettingActivity();
                }
            }
        });
    }

    /**
     * 是否申请成功
     */
    @SuppressLint("CheckResult")
    public void requestPermissionsOneStatus(int code, String... permissions) {
        rxPermissions.requestEachCombined(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // requestEachCombined emits a single Permission for all names, granted only if
                // every one is granted. So CAMERA granted and LOCATION denied reports one status,
                // 2 or 0, under the combined name.
                if (permission.granted) {
                    Log.d(TAG, permission.name + " is granted.");
                    if (onPermissionsResult != null)
                        onPermissionsResult.PermissionResult(code, permission.name, 1);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Oups permission denied
                    Log.d(TAG, permission.name + " is denied. More info should be provided.");
                    if (onPermissionsResult != null)
                        onPermissionsResult.PermissionResult(code, permission.name, 2);
                } else {
                    Log.d(TAG, permission.name + " is denied.");
                    if (onPermissionsResult != null)
                        onPermissionsResult.PermissionResult(code, permission.name, 0);
                    if (openSetting) permissionDialog.openSettingActivity();
                }
            }
        });
    }
}
