package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for Facebook's shared photo. */
public class SharePhoto {
    public static class Builder {
        public Builder setImageUrl(Uri imageUrl) {
            // The URL is dropped here, while the real builder keeps it for the photo.
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto();
        }
    }
}
