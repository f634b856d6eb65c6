// Stand-in for the Facebook Android SDK (share model): the SDK is not served by the package registries
// this project can reach. Written from the app's calls only (SharesDialog.shareImage, dead code).
package com.facebook.share.model;

import android.graphics.Bitmap;

/** One picture to share. */
public final class SharePhoto {
    /**
     * Bitmap only; the SDK's SharePhoto also takes an image Uri and a caption.
     */
    private final Bitmap bitmap;

    private SharePhoto(Builder builder) {
        this.bitmap = builder.bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static final class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
