package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber (Inneractive) SDK's manager, of which only the version is asked for: it answers the stand-in's own. */
public class InneractiveAdManager {
    public static String getVersion() {
        // A fixed string here, while the real SDK returns its version.
        return "stand-in";
    }
}
