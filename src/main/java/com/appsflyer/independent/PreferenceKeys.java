/*
 * Holds two string constants, appLaunchTimeKey and installReferrerKey, set once when the class
 * loads.
 */
package com.appsflyer.independent;

public class PreferenceKeys {
    public static final String appLaunchTimeKey = p.StringDecoder.d(new byte[]{}, "");
    public static final String installReferrerKey = p.StringDecoder.d(new byte[]{}, "");
}
