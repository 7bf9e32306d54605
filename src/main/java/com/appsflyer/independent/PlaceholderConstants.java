package com.appsflyer.independent;

public class PlaceholderConstants {
    public static final String placeholder = p.a_2.d(new byte[]{}, "");
}
