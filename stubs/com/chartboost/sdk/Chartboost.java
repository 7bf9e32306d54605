package com.chartboost.sdk;

/** Stand-in for the Chartboost SDK, of which only the version is asked for: it answers the stand-in's own. */
public class Chartboost {
    public static String getSDKVersion() {
        // A fixed string here, while the real SDK returns its version number.
        return "stand-in";
    }
}
