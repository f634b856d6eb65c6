// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the support-library version is
// not served by the package registries this project can reach. Written from the app's calls only
// (Login_p / LoginFacebook_p: task.getResult().getToken()).
package com.google.firebase.iid;

/** Result of {@link FirebaseInstanceId#getInstanceId()}. */
public final class InstanceIdResult {
    /**
     * The library's InstanceIdResult is an interface that also has getId.
     */
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    /** A locally generated id; no push service is contacted. */
    public String getToken() {
        return token;
    }
}
