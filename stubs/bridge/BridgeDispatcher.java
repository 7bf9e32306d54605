package bridge;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import protocol.Prefs;

/**
 * Stand-in for the link to the cloud-gaming daemon, the host program that runs the game in the cloud
 * (not rebuilt here). Each call becomes a request (the caller's args and its type) and the callback is
 * answered from that request alone: a purchase is not paid, the catalogue and the purchases are empty,
 * there is no payload, a shortcut cannot be made, the rest succeed. A purchase without a productID is
 * refused.
 */
public final class BridgeDispatcher {
    public interface Callback {
        void handleResponse(JSONObject response);
    }

    private BridgeDispatcher() {
    }

    public static void dispatch(Context context, @Nullable JSONObject args, Callback callback, String type) {
        try {
            callback.handleResponse(answer(new JSONObject(args == null ? "{}" : args.toString()).put("type", type)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The request itself, answered: {@code success}, and what the daemon has for that type. */
    private static JSONObject answer(JSONObject request) throws JSONException {
        JSONObject response = request.put("success", true);
        switch (request.getString("type")) {
            case Prefs.PURCHASE:
                boolean named = !request.optString(BillingBridge.productId).isEmpty();
                return response.put("success", false).put("error", named ? "not paid" : "no " + BillingBridge.productId);
            case Prefs.GET_CATALOG:
                return response.put("products", new JSONArray());
            case Prefs.GET_PURCHASES:
                return response.put("purchases", new JSONArray());
            case Prefs.GET_PAYLOAD:
                return response.put("payload", JSONObject.NULL);
            case Prefs.CAN_CREATE_SHORTCUT:
                return response.put("canCreateShortcut", false);
            case Prefs.CREATE_SHORTCUT:
                return response.put("success", false).put("error", "a shortcut cannot be made");
            default:
                return response;
        }
    }
}
