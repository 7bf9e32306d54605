/*
 * Fetches one profile path from the Graph API with a GET and a single fixed parameter, and returns
 * the result asynchronously.
 */
package app.graph;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import x.StringDecoder;

public class GraphQuery {
    private static String profilePath = "";

    static {
        profilePath = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Uses the current access token at the moment of the call. The response goes only to the
     * callback.
     */
    public static void query(GraphRequest.Callback callback) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        new GraphRequest(AccessToken.getCurrentAccessToken(), profilePath, bundle, HttpMethod.GET, callback).executeAsync();
    }
}
