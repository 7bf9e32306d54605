/*
 * Forwards possibly null args and the callback unchanged to BridgeDispatcher for the
 * OPEN_APP_STORE and MARK_GAME_LOADED operations; all behaviour lives in the dispatcher.
 */
package bridge;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import protocol.Prefs;

public class StoreBridge {
    public static void openAppStore(Context context, @Nullable JSONObject args, final BridgeDispatcher.Callback callback) {
        BridgeDispatcher.dispatch(context, args, callback, Prefs.OPEN_APP_STORE);
    }

    public static void markGameLoaded(Context context, @Nullable JSONObject args, final BridgeDispatcher.Callback callback) {
        BridgeDispatcher.dispatch(context, args, callback, Prefs.MARK_GAME_LOADED);
    }
}
