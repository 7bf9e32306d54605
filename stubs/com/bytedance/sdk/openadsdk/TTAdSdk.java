package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle (TTAdSdk) SDK, of which only the version is asked for: it answers the stand-in's own. */
public class TTAdSdk {
    public static TTAdSdk getAdManager() {
        return new TTAdSdk();
    }

    public String getSDKVersion() {
        // A fixed string here, while the real SDK returns its version number.
        return "stand-in";
    }
}
