// Stand-in for the Facebook Android SDK (core): the SDK is not served by the package registries this
// project can reach. Written from the app's calls only (parameter type of FacebookCallback.onError).
package com.facebook;

/** Error reported to {@link FacebookCallback#onError}. Unchecked. */
public class FacebookException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable cause) {
        super(message, cause);
    }
}
