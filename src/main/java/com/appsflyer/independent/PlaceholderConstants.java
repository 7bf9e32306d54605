/*
 * Exposes one shared string constant, placeholder, fixed when the class loads.
 */
package com.appsflyer.independent;

public class PlaceholderConstants {
    public static final String placeholder = p.StringDecoder.d(new byte[]{}, "");
}
