package com.tapjoy;

/** Stand-in for the Tapjoy SDK, of which only the version is asked for: it answers the stand-in's own. */
public class Tapjoy {
    public static String getVersion() {
        return "stand-in";
    }
}
