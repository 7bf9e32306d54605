/*
 * Sends requests to the Facebook Graph API as the current access token. get and post both target
 * one decoded graph path, and each sends a single bundle parameter. sharePhoto publishes one photo
 * through ShareApi. Every call is asynchronous, and results come back only through the callback
 * passed in.
 */
package app.graph;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import x.StringDecoder;

public class GraphApi {
    /**
     * Set once in the static initializer below and shared by get and post.
     */
    private static String graphPath = "";

    static {
        graphPath = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Runs a GET on graphPath with one fixed decoded parameter. The callback runs when the
     * response arrives.
     */
    public static void get(GraphRequest.Callback callback) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        new GraphRequest(AccessToken.getCurrentAccessToken(), graphPath, bundle, HttpMethod.GET, callback).executeAsync();
    }

    /**
     * Runs a POST on graphPath with the given text as the value of one decoded parameter name.
     */
    public static void post(String text, GraphRequest.Callback callback) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, ""), text);
        new GraphRequest(AccessToken.getCurrentAccessToken(), graphPath, bundle, HttpMethod.POST, callback).executeAsync();
    }

    /**
     * Wraps the URI as an image URL in one SharePhoto and shares the resulting content. The
     * outcome reaches the FacebookCallback.
     */
    public static void sharePhoto(Uri uri, FacebookCallback<Sharer.Result> callback) {
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(uri).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        ShareApi.share(content, callback);
    }
}
