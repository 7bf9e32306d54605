/*
 * Sends an asynchronous Graph API DELETE, either to one fixed app-level path or to a path built
 * from an object id.
 */
package app.graph;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import x.StringDecoder;

public class GraphDelete {
    private static String appRequestPath = "";
    /**
     * The initial value is replaced in the static initializer. Only the decoded value is compared
     * in delete.
     */
    private static String appKey = "app";

    static {
        appRequestPath = StringDecoder.decode(new byte[]{}, "");
        appKey = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * If objectId equals appKey, the request goes to appRequestPath. Otherwise the id is appended
     * to a decoded prefix. A null objectId throws a NullPointerException at equals.
     */
    public static void delete(String objectId, GraphRequest.Callback callback) {
        String requestPath = "";
        if (objectId.equals(appKey))
            requestPath = appRequestPath;
        else
            requestPath = StringDecoder.decode(new byte[]{}, "") + objectId;
        GraphRequest req = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), requestPath, callback);
        req.setHttpMethod(HttpMethod.DELETE);
        req.executeAsync();
    }
}
