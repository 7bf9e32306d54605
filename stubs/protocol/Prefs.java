package protocol;

/** Stand-in for the cloud-gaming daemon's protocol: the request types the bridge classes send. */
public final class Prefs {
    public static final String ON_READY = "onReady";
    public static final String GET_CATALOG = "getCatalog";
    public static final String GET_PURCHASES = "getPurchases";
    public static final String PURCHASE = "purchase";
    public static final String CONSUME_PURCHASE = "consumePurchase";
    public static final String GET_PAYLOAD = "getPayload";
    public static final String CAN_CREATE_SHORTCUT = "canCreateShortcut";
    public static final String CREATE_SHORTCUT = "createShortcut";
    public static final String POST_SESSION_SCORE = "postSessionScore";
    public static final String OPEN_APP_STORE = "openAppStore";
    public static final String MARK_GAME_LOADED = "markGameLoaded";
    public static final String LOAD_REWARDED_VIDEO = "loadRewardedVideo";
    public static final String LOAD_INTERSTITIAL_AD = "loadInterstitialAd";
    public static final String SHOW_REWARDED_VIDEO = "showRewardedVideo";
    public static final String SHOW_INTERSTITIAL_AD = "showInterstitialAd";

    private Prefs() {
    }
}
