/*
 * Calls every bridge entry point once with a recording callback. It checks that each answer
 * carries the matching request type constant from Prefs, in call order, along with the arguments
 * that were given. The calls pass null for the first argument and for JSON arguments they do not
 * use. Answers are checked right after the calls, with no waiting, so each call reaches the
 * callback before it returns.
 */
package bridge;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import protocol.Prefs;

public class BridgeRequestsTest {
    private final List<JSONObject> answers = new ArrayList<>();
    /**
     * The method reference makes the callback append every answer to the list in the order it
     * arrives.
     */
    private final BridgeDispatcher.Callback callback = answers::add;

    @Test
    public void eachCallReachesTheDaemonWithItsTypeAndArgs() throws Exception {
        JSONObject placement = new JSONObject().put(VelmeTro.PLACEMENT_ID, "level_end");
        BillingBridge.onReady(null, null, callback);
        BillingBridge.getCatalog(null, null, callback);
        BillingBridge.getPurchases(null, null, callback);
        BillingBridge.purchase(null, new JSONObject().put(BillingBridge.productId, "gems").put(BillingBridge.developerPayload, "p1"), callback);
        BillingBridge.consumePurchase(null, new JSONObject().put(BillingBridge.purchaseToken, "t1"), callback);
        ShortcutBridge.getPayload(null, null, callback);
        ShortcutBridge.canCreateShortcut(null, null, callback);
        ShortcutBridge.createShortcut(null, null, callback);
        ShortcutBridge.postSessionScore(null, new JSONObject().put("score", 7), callback);
        StoreBridge.openAppStore(null, null, callback);
        StoreBridge.markGameLoaded(null, null, callback);
        VelmeTro.loadRewardedVideo(null, placement, callback);
        VelmeTro.loadInterstitialAd(null, placement, callback);
        VelmeTro.showRewardedVideo(null, placement, callback);
        VelmeTro.showInterstitialAd(null, placement, callback);

        // The array order mirrors the calls above, so index i pairs each call with its expected
        // type.
        String[] types = {Prefs.ON_READY, Prefs.GET_CATALOG, Prefs.GET_PURCHASES, Prefs.PURCHASE, Prefs.CONSUME_PURCHASE,
                Prefs.GET_PAYLOAD, Prefs.CAN_CREATE_SHORTCUT, Prefs.CREATE_SHORTCUT, Prefs.POST_SESSION_SCORE,
                Prefs.OPEN_APP_STORE, Prefs.MARK_GAME_LOADED, Prefs.LOAD_REWARDED_VIDEO, Prefs.LOAD_INTERSTITIAL_AD,
                Prefs.SHOW_REWARDED_VIDEO, Prefs.SHOW_INTERSTITIAL_AD};
        assertEquals(types.length, answers.size());
        for (int i = 0; i < types.length; i++) assertEquals(types[i], answers.get(i).getString("type"));
        // Index 3 is the answer to purchase, the fourth call, and index 4 is the answer to
        // consumePurchase.
        JSONObject purchase = answers.get(3);
        assertEquals("gems", purchase.getString(BillingBridge.productId));
        assertEquals("p1", purchase.getString(BillingBridge.developerPayload));
        assertEquals("t1", answers.get(4).getString(BillingBridge.purchaseToken));
        // Indices 11 to 14 are the four ad calls; each was given the same placement and must pass
        // it on.
        for (int i = 11; i < 15; i++) assertEquals("level_end", answers.get(i).getString(VelmeTro.PLACEMENT_ID));
    }
}
