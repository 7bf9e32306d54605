/*
 * Billing entry points, each forwarding its context, JSON args and callback to
 * BridgeDispatcher.dispatch along with the Prefs constant that names the operation. No method here
 * reads args or calls callback itself; the dispatcher decides what runs and when the callback
 * fires.
 */
package bridge;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import protocol.Prefs;

public class BillingBridge {
    public static final String productId = "productID";
    public static final String developerPayload = "developerPayload";
    public static final String purchaseToken = "purchaseToken";

    public static void onReady(Context context, @Nullable JSONObject args, final BridgeDispatcher.Callback callback) {
        BridgeDispatcher.dispatch(context, args, callback, Prefs.ON_READY);
    }

    public static void getCatalog(Context context, @Nullable JSONObject args, final BridgeDispatcher.Callback callback) {
        BridgeDispatcher.dispatch(context, args, callback, Prefs.GET_CATALOG);
    }

    public static void getPurchases(Context context, @Nullable JSONObject args, final BridgeDispatcher.Callback callback) {
        BridgeDispatcher.dispatch(context, args, callback, Prefs.GET_PURCHASES);
    }

    public static void purchase(Context context, JSONObject args, final BridgeDispatcher.Callback callback) {
        BridgeDispatcher.dispatch(context, args, callback, Prefs.PURCHASE);
    }

    public static void consumePurchase(Context context, JSONObject args, final BridgeDispatcher.Callback callback) {
        BridgeDispatcher.dispatch(context, args, callback, Prefs.CONSUME_PURCHASE);
    }
}
