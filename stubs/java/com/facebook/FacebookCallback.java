// Stand-in for the Facebook Android SDK (core): the SDK is not served by the package registries this
// project can reach. Written from the app's calls only (SharesDialog's share callback).
package com.facebook;

/** Receives the outcome of a Facebook operation (here: a share). */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
