package com.facebook.share.model;

/** Stand-in for Facebook's photo share content. */
public class SharePhotoContent {
    public static class Builder {
        public Builder addPhoto(SharePhoto photo) {
            // The photo is dropped here, while the real builder adds it to the content.
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
