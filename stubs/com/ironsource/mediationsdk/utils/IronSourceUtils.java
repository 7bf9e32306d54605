package com.ironsource.mediationsdk.utils;

/** Stand-in for the ironSource SDK's utilities, of which only the version is asked for: it answers the stand-in's own. */
public class IronSourceUtils {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
