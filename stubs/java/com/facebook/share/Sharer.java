// Stand-in for the Facebook Android SDK (share): the SDK is not served by the package registries this
// project can reach. Written from the app's calls only (SharesDialog uses FacebookCallback<Sharer.Result>).
package com.facebook.share;

/** Something that shares content; only its result type is used by the app. */
public interface Sharer {

    /** Result of a finished share. The stand-in share sheet has no post id to report. */
    final class Result {
        /**
         * Takes no arguments, unlike the SDK's Result(String postId).
         */
        public Result() {
        }
    }
}
