// Stand-in for the Facebook Android SDK (core): the SDK is not served by the package registries this
// project can reach. Written from the app's calls only (SharesDialog: CallbackManager.Factory.create()).
package com.facebook;

/**
 * Stand-in: a token handed to {@code ShareDialog.registerCallback}. The stand-in share dialog reports
 * its result directly to the registered callback, so nothing has to be forwarded from
 * {@code onActivityResult}.
 */
public interface CallbackManager {

    /** Creates callback managers. */
    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            // An empty object; the SDK's CallbackManager also has onActivityResult, which is
            // missing here.
            return new CallbackManager() {
            };
        }
    }
}
