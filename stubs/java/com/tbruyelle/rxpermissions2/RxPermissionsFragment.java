// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2 / com.github.tbruyelle:rxpermissions): no
// version is served by the package registries this project can reach. Helper of the stand-in
// RxPermissions; the app never touches it directly.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import io.reactivex.subjects.AsyncSubject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Headless support fragment that asks the system for permissions and turns each answer into a
 * {@link Permission} on the subject waiting for that name. Android allows one permission request per
 * activity at a time, so names asked for while a request is open wait and are asked together as soon
 * as it is answered. A request the system answers with empty arrays (cancelled) counts as a denial of
 * the names it asked for. Kept across configuration changes.
 */
public class RxPermissionsFragment extends Fragment {
    static final int REQUEST_CODE = 0x5e7;

    /** Subject per name, from the moment it is queued until its answer is emitted. */
    private final Map<String, AsyncSubject<Permission>> pending = new HashMap<>();
    /** Names queued behind the open request. */
    private final Set<String> waiting = new LinkedHashSet<>();
    /** Names of the open request; null when none is open. */
    private String[] inFlight;

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    /**
     * Adds to {@code out}, in order, the subject that will carry the answer for each name, and asks
     * the system (now, or after the open request) for names not already waiting. Main thread only,
     * with the fragment attached.
     */
    void request(List<String> names, List<AsyncSubject<Permission>> out) {
        for (String name : names) {
            AsyncSubject<Permission> subject = pending.get(name);
            if (subject == null) {
                subject = AsyncSubject.create();
                pending.put(name, subject);
                waiting.add(name);
            }
            out.add(subject);
        }
        askWaiting();
    }

    private void askWaiting() {
        // Names wait while a request is open; the library calls requestPermissions at once for
        // every new request.
        if (inFlight != null || waiting.isEmpty()) return;
        inFlight = waiting.toArray(new String[0]);
        waiting.clear();
        requestPermissions(inFlight, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) return;
        String[] asked = inFlight;
        inFlight = null;
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            emit(permissions[i], granted);
        }
        if (asked != null) {
            // names the answer left out (e.g. a cancelled request) are denied
            for (String name : asked) {
                // The library answers only the names in the result arrays, so after a cancelled
                // request its subjects never emit.
                if (pending.containsKey(name) && !waiting.contains(name)) emit(name, false);
            }
        }
        askWaiting();
    }

    private void emit(String name, boolean granted) {
        if (waiting.contains(name)) return;
        AsyncSubject<Permission> subject = pending.remove(name);
        if (subject == null) return;
        boolean rationale = !granted && shouldShowRequestPermissionRationale(name);
        subject.onNext(new Permission(name, granted, rationale));
        subject.onComplete();
    }

}
