package com.inmobi.sdk;

/** Stand-in for the InMobi SDK, of which only the version is asked for: it answers the stand-in's own. */
public class InMobiSdk {
    public static String getVersion() {
        // A fixed string here, while the real SDK returns its version.
        return "stand-in";
    }
}
