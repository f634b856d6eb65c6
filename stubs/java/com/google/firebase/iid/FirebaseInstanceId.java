// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the support-library version is
// not served by the package registries this project can reach. Written from the app's calls only
// (Login_p / LoginFacebook_p: FirebaseInstanceId.getInstance().getInstanceId()).
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Hands out one locally generated token per process (a random UUID without dashes), through an
 * already-completed, successful {@link Task} from the real play-services-tasks library.
 */
public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    /**
     * A new token with each process; the library keeps its token across launches until the
     * instance id is reset.
     */
    private final String token = UUID.randomUUID().toString().replace("-", "");

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
