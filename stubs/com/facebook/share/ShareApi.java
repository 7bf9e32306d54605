package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.SharePhotoContent;

/** Stand-in for Facebook's share API. Sharing is not rebuilt: every share answers with an error. */
public class ShareApi {

    public static void share(SharePhotoContent content, FacebookCallback<Sharer.Result> callback) {
        // Always an error here, while the real API posts the photo to Facebook.
        callback.onError(new FacebookException("sharing is not available"));
    }
}
