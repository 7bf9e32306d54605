package com.adcolony.sdk;

/** Stand-in for the AdColony SDK, of which only the version is asked for: it answers the stand-in's own. */
public class AdColony {
    public static String getSDKVersion() {
        // A fixed text here; the real SDK returns its version string.
        return "stand-in";
    }
}
