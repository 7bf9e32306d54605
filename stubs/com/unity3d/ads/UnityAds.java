package com.unity3d.ads;

/** Stand-in for the Unity Ads SDK, of which only the version is asked for: it answers the stand-in's own. */
public class UnityAds {
    public static String getVersion() {
        return "stand-in";
    }
}
