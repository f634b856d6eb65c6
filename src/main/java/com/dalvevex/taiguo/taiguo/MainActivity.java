/*
 * Base activity that fixes the startup order of every screen and turns a location grant into a
 * stored position. Each permission answer comes to PermissionResult, which calls readLocation.
 * That method either stores a cached fix through setLocation at once, or registers
 * locationListener for single updates; the first fix unregisters the listener and also goes
 * through setLocation. setLocation passes the fix to storeLocation, so an override still writes
 * the preferences as long as it calls super. onDestroy closes the loading dialog and drops any
 * pending location request.
 */
package com.dalvevex.taiguo.taiguo;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.Tracker;
import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.SharePreferenceUtils;
import com.norvinor.fenmiframe.permissions.PermissionsInterface;
import com.norvinor.fenmiframe.permissions.PermissionsUtils;
import com.dalvevex.taiguo.taiguo.myview.LoadingDialog;

/**
 * Base of every screen: onCreate shows getLayout(), then runs initView() and initNetData(), and
 * then asks the runtime permissions unless getLayout() set req_permission to false. Once location
 * is granted the last known position is stored as "weidu"/"jindu" in the "app" preferences, where
 * the login presenters read it.
 */
public abstract class MainActivity extends AppCompatActivity implements PermissionsInterface.OnPermissionsResult {

    /**
     * Request code shared by all permission requests of this class; PermissionResult receives it
     * but does not check it.
     */
    private static final int PERMISSION_CODE = 1001;

    /**
     * Location, camera, storage and phone state, asked together.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Read right after getLayout(), so a screen that must not ask sets it to false there.
     */
    public boolean req_permission = true;

    /**
     * Fetched before setContentView, so initView and initNetData can already report to analytics.
     */
    protected Tracker mTracker;

    private LoadingDialog loadingDialog;

    /**
     * Set only by readLocation, so it stays null until a location permission is granted; onDestroy
     * checks for that before removing updates.
     */
    private LocationManager locationManager;

    /**
     * Waits for a first fix when no provider has a last known location yet.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Unregistering first makes the first fix win: when both GPS and network updates were
            // requested, removeUpdates drops both requests for this listener.
            locationManager.removeUpdates(this);
            setLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    public abstract int getLayout();

    /**
     * Optional hook that runs after setContentView, so findViewById works in it.
     */
    public void initView() {

    }

    public abstract void initNetData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object is cast to MainApplocation to share its one tracker.
        mTracker = ((MainApplocation) getApplication()).getDefaultTracker();
        setContentView(getLayout());
        initView();
        initNetData();
        // Asked last: a permission already granted answers at once, and the answer may use what
        // initView built.
        if (req_permission) {
            requestAppPermissions();
        }
    }

    /**
     * Asks every runtime permission the app uses; each answer comes to PermissionResult. A
     * permanently denied one offers the app's settings page (PermissionDialog).
     */
    protected void requestAppPermissions() {
        // A new helper is made on every call, so repeated calls, such as the one from the login
        // screen, each ask again.
        PermissionsUtils<MainActivity> permissionsUtils = new PermissionsUtils<>(this, this, this, true,
                getString(R.string.permission_setting_tips));
        permissionsUtils.requestPermissionsAllStatus(PERMISSION_CODE, PERMISSIONS);
    }

    /**
     * status 1 granted, 0 denied, 2 denied and may be asked again. A granted location permission
     * reads the position.
     */
    @Override
    public void PermissionResult(int code, String permission, int status) {
        // Every answer is logged, whatever the permission.
        L.log("permission " + permission + ": " + status);
        // Either location permission alone is enough; when both are granted, readLocation runs
        // once for each answer.
        if (status == 1 && (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission))) {
            readLocation();
        }
    }

    /**
     * Takes the last known position of the GPS provider, else of the network provider. With
     * neither, it asks one update from each enabled provider, and the first fix is kept.
     */
    private void readLocation() {
        // Kept in the field so the listener and onDestroy can remove updates later.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            // GPS is tried first and network second: for example, GPS with no cached fix plus a
            // cached network fix gives the network position.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // A cached fix ends the method here, without registering any listener.
            if (location != null) {
                setLocation(location);
                return;
            }
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Updates are delivered on the main looper, so setLocation and its overrides run
                // on the UI thread.
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, Looper.getMainLooper());
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            L.log("location failed: " + e.getMessage());
        }
    }

    /**
     * Called with each position found. Stores it; subclasses that need it override this and call
     * super.
     */
    protected void setLocation(Location location) {
        // The coordinates become text by string concatenation, so 13.7563 becomes "13.7563".
        storeLocation(location.getLatitude() + "", location.getLongitude() + "");
    }

    /**
     * Keeps the latest position, latitude as "weidu" and longitude as "jindu" in "app". Null or
     * empty values are not stored.
     */
    protected void storeLocation(String weidu, String jindu) {
        // The check also covers reqGps in GetGpsMainActivity, which passes strings it did not
        // build; storing only half of a pair would leave the other key stale.
        if (weidu == null || weidu.equals("") || jindu == null || jindu.equals("")) {
            return;
        }
        // Both keys are put before one save call.
        SharePreferenceUtils app = new SharePreferenceUtils(this, "app");
        app.put("weidu", weidu);
        app.put("jindu", jindu);
        app.save();
    }

    public void showLoadingDialog() {
        // Built once per activity and reused across calls.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoadingDialog(this);
        }
        loadingDialog.showDialog();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still up would leak this window, and a pending update would keep this screen.
        dismissLoadingDialog();
        // Null when no location permission was granted during this activity's life, which means
        // nothing was registered.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }
}
