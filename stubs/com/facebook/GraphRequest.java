package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for Facebook's Graph request. There is no Graph server: a request executed answers its
 * callback on the main thread with the JSON that a test registered for its path, else an error
 * response with null JSON.
 */
public class GraphRequest {
    private static final Map<String, JSONObject> responses = new HashMap<>();

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /** A new request of the path. */
    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, HttpMethod.GET, callback);
    }

    /** What the Graph answers for a path (a test's registration); null removes it. */
    public static void register(String graphPath, JSONObject json) {
        // Has no counterpart in the real class.
        responses.put(graphPath, json);
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    /** Executes the request asynchronously. */
    public void executeAsync() {
        // The answer is looked up by path alone, ignoring token, method and parameters, while the
        // real request sends them to the Graph API.
        final GraphResponse response = new GraphResponse(responses.get(graphPath));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onCompleted(response);
        });
    }
}
