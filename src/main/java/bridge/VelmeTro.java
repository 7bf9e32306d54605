/*
 * Entry points for rewarded-video and interstitial ads, forwarding context, possibly null args and
 * callback to BridgeDispatcher.dispatch with the matching Prefs operation. Loading and showing are
 * separate dispatches, so this class neither orders them nor tracks whether an ad has loaded.
 */
package bridge;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import protocol.Prefs;

public class VelmeTro {
    public static final String PLACEMENT_ID = "placementID";

    public static void loadRewardedVideo(Context context, @Nullable JSONObject args, final BridgeDispatcher.Callback callback) {
        BridgeDispatcher.dispatch(context, args, callback, Prefs.LOAD_REWARDED_VIDEO);
    }

    public static void loadInterstitialAd(Context context, @Nullable JSONObject args, final BridgeDispatcher.Callback callback) {
        BridgeDispatcher.dispatch(context, args, callback, Prefs.LOAD_INTERSTITIAL_AD);
    }

    /**
     * Whether a show before its matching load succeeds depends on the dispatcher; this method only
     * passes the request on.
     */
    public static void showRewardedVideo(Context context, @Nullable JSONObject args, final BridgeDispatcher.Callback callback) {
        BridgeDispatcher.dispatch(context, args, callback, Prefs.SHOW_REWARDED_VIDEO);
    }

    public static void showInterstitialAd(Context context, @Nullable JSONObject args, final BridgeDispatcher.Callback callback) {
        BridgeDispatcher.dispatch(context, args, callback, Prefs.SHOW_INTERSTITIAL_AD);
    }
}
