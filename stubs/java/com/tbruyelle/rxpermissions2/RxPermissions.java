// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2 / com.github.tbruyelle:rxpermissions): no
// version is served by the package registries this project can reach. Written from the app's calls
// only (PermissionsUtils): new RxPermissions(FragmentActivity), new RxPermissions(support Fragment),
// requestEach(String...), requestEachCombined(String...).
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.AsyncSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Really asks for runtime permissions. On subscription (main thread) names already granted
 * (ContextCompat.checkSelfPermission) are emitted as granted at once; the rest are requested through a
 * headless {@link RxPermissionsFragment} added with commitNow() to the activity's support
 * FragmentManager (or the fragment's child FragmentManager), and are emitted when the system answers,
 * with shouldShowRequestPermissionRationale taken from that fragment. Results come in the order the
 * names were given, then the Observable completes.
 */
public class RxPermissions {
    /**
     * Only requestEach and requestEachCombined are offered; the library's Boolean request, ensure
     * and isGranted have no counterpart here.
     */
    static final String TAG = "RxPermissionsStandIn";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    /** The fragment must be attached when a request is subscribed to. */
    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /** One {@link Permission} per name. */
    public Observable<Permission> requestEach(final String... permissions) {
        checkNames(permissions);
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                return ask(permissions);
            }
        });
    }

    /**
     * One {@link Permission} for all names: name is the names joined with ", ", granted only if all
     * are granted, shouldShowRequestPermissionRationale if any denied one can still show its request.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        checkNames(permissions);
        return requestEach(permissions).toList().map(new io.reactivex.functions.Function<List<Permission>, Permission>() {
            @Override
            public Permission apply(List<Permission> list) {
                List<String> names = new ArrayList<>();
                boolean all = true;
                boolean rationale = false;
                for (Permission p : list) {
                    names.add(p.name);
                    if (!p.granted) {
                        all = false;
                        if (p.shouldShowRequestPermissionRationale) rationale = true;
                    }
                }
                return new Permission(TextUtils.join(", ", names), all, rationale);
            }
        }).toObservable();
    }

    private static void checkNames(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request* needs at least one permission name");
        }
    }

    private Observable<Permission> ask(String[] permissions) {
        Context context = activity != null ? activity : fragment.getActivity();
        if (context == null) {
            return Observable.error(new IllegalStateException("RxPermissions: fragment is not attached"));
        }
        List<Observable<Permission>> sources = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        List<Integer> slots = new ArrayList<>();
        for (String name : permissions) {
            // Only this check is made; the library first reports names revoked by device policy as
            // denied, without rationale.
            if (ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED) {
                sources.add(Observable.just(new Permission(name, true, false)));
            } else {
                slots.add(sources.size());
                sources.add(null);
                toAsk.add(name);
            }
        }
        if (!toAsk.isEmpty()) {
            List<AsyncSubject<Permission>> subjects = new ArrayList<>();
            headless().request(toAsk, subjects);
            for (int i = 0; i < slots.size(); i++) {
                sources.set(slots.get(i), subjects.get(i));
            }
        }
        return Observable.concat(sources);
    }

    private RxPermissionsFragment headless() {
        FragmentManager fm = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
        RxPermissionsFragment f = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new RxPermissionsFragment();
            fm.beginTransaction().add(f, TAG).commitNow();
        }
        return f;
    }
}
