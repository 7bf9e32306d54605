package com.appsflyer.independent;

public class PreferenceKeys {
    public static final String appLaunchTimeKey = p.a_2.d(new byte[]{}, "");
    public static final String installReferrerKey = p.a_2.d(new byte[]{}, "");
}
