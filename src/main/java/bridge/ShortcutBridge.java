/*
 * Shortcut and session-score operations routed through BridgeDispatcher.dispatch; the methods
 * differ only in the Prefs constant they pass, and none marks args @Nullable.
 */
package bridge;

import android.content.Context;

import org.json.JSONObject;

import protocol.Prefs;

public class ShortcutBridge {
    public static void getPayload(Context context, JSONObject args, final BridgeDispatcher.Callback callback) {
        BridgeDispatcher.dispatch(context, args, callback, Prefs.GET_PAYLOAD);
    }

    public static void canCreateShortcut(Context context, JSONObject args, final BridgeDispatcher.Callback callback) {
        BridgeDispatcher.dispatch(context, args, callback, Prefs.CAN_CREATE_SHORTCUT);
    }

    public static void createShortcut(Context context, JSONObject args, final BridgeDispatcher.Callback callback) {
        BridgeDispatcher.dispatch(context, args, callback, Prefs.CREATE_SHORTCUT);
    }

    /**
     * Selects the POST_SESSION_SCORE operation; how args is read depends on the dispatcher.
     */
    public static void postSessionScore(Context context, JSONObject args, final BridgeDispatcher.Callback callback) {
        BridgeDispatcher.dispatch(context, args, callback, Prefs.POST_SESSION_SCORE);
    }
}
