// Stand-in for the Facebook Android SDK (share model): the SDK is not served by the package registries
// this project can reach. Written from the app's calls only (SharesDialog.shareUrl).
package com.facebook.share.model;

import android.net.Uri;

/** A link to share, with an optional hashtag. */
public final class ShareLinkContent {
    /**
     * Only the link and the hashtag are kept; the SDK's ShareLinkContent also carries
     * ShareContent's people ids, place id and ref.
     */
    private final Uri contentUrl;
    private final ShareHashtag shareHashtag;

    private ShareLinkContent(Builder builder) {
        this.contentUrl = builder.contentUrl;
        this.shareHashtag = builder.shareHashtag;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public ShareHashtag getShareHashtag() {
        return shareHashtag;
    }

    public static final class Builder {
        private Uri contentUrl;
        private ShareHashtag shareHashtag;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
