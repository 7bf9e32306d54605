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
 * there is no payload, a shortcut cannot be made, the rest succeed. A request without the key it acts
 * on (productID, purchaseToken, placementID) is refused.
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

    private static JSONObject answer(JSONObject request) throws JSONException {
        String type = request.getString("type");
        JSONObject response = new JSONObject().put("type", type).put("success", true);
        String key = keyOf(type);
        if (key != null) {
            if (request.optString(key).isEmpty()) return response.put("success", false).put("error", "no " + key);
            response.put(key, request.getString(key));
        }
        switch (type) {
            case Prefs.PURCHASE:
                return response.put("success", false).put("error", "not paid")
                        .put(BillingBridge.developerPayload, request.optString(BillingBridge.developerPayload));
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

    private static String keyOf(String type) {
        switch (type) {
            case Prefs.PURCHASE:
                return BillingBridge.productId;
            case Prefs.CONSUME_PURCHASE:
                return BillingBridge.purchaseToken;
            case Prefs.LOAD_REWARDED_VIDEO:
            case Prefs.LOAD_INTERSTITIAL_AD:
            case Prefs.SHOW_REWARDED_VIDEO:
            case Prefs.SHOW_INTERSTITIAL_AD:
                return VelmeTro.PLACEMENT_ID;
            default:
                return null;
        }
    }
}
