// Stand-in for the Facebook Android SDK (share model): the SDK is not served by the package registries
// this project can reach. Written from the app's calls only (SharesDialog.shareUrl).
package com.facebook.share.model;

/** A hashtag attached to shared content. The text is kept as given. */
public final class ShareHashtag {
    private final String hashtag;

    private ShareHashtag(Builder builder) {
        this.hashtag = builder.hashtag;
    }

    public String getHashtag() {
        return hashtag;
    }

    public static final class Builder {
        private String hashtag;

        public Builder setHashtag(String hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        public ShareHashtag build() {
            return new ShareHashtag(this);
        }
    }
}
