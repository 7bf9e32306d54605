/*
 * Holds named string constants that are decoded once, when the class first loads, and shared
 * through static fields. Most of the fields are final. The last three are public and mutable, so
 * any code can replace them at runtime, and every later reader sees the new value.
 */
package app.util;

import x.StringDecoder;

public class Events {

    /**
     * Each final value is computed in the static initializer and cannot change after that.
     */
    public final static String INIT_LAUNCHER_PAGE = StringDecoder.decode(new byte[]{}, "");
    public final static String NEW_USER_INIT_LAUNCHER_PAGE = StringDecoder.decode(new byte[]{}, "");
    public final static String LAUNCHER_TIME = StringDecoder.decode(new byte[]{}, "");
    public final static String NEW_USER_LAUNCHER_TIME = StringDecoder.decode(new byte[]{}, "");
    public final static String NEW_USER_ON_RESUME = StringDecoder.decode(new byte[]{}, "");
    public final static String PUSH_CLICK = StringDecoder.decode(new byte[]{}, "");
    public final static String PUSH_RECEIVER = StringDecoder.decode(new byte[]{}, "");
    public final static String EMPTY_EVENT = StringDecoder.decode(new byte[]{}, "");
    public final static String VIDEO_SDK_REQUEST = StringDecoder.decode(new byte[]{}, "");
    public final static String VIDEO_SDK_IMPRESSION = StringDecoder.decode(new byte[]{}, "");
    public final static String VIDEO_SDK_REWARDED = StringDecoder.decode(new byte[]{}, "");
    public final static String VIDEO_SDK_CLICK = StringDecoder.decode(new byte[]{}, "");
    public final static String INTERSTITIAL_SDK_REQUEST = StringDecoder.decode(new byte[]{}, "");
    public final static String INTERSTITIAL_SDK_IMPRESSION = StringDecoder.decode(new byte[]{}, "");
    public final static String INTERSTITIAL_SDK_CLICK = StringDecoder.decode(new byte[]{}, "");
    public final static String BANNER_SDK_REQUEST = StringDecoder.decode(new byte[]{}, "");
    public final static String BANNER_SDK_IMPRESSION = StringDecoder.decode(new byte[]{}, "");
    public final static String BANNER_SDK_CLICK = StringDecoder.decode(new byte[]{}, "");
    public final static String OS_ARCH = StringDecoder.decode(new byte[]{}, "");
    /**
     * This field and the two after it are not final. An assignment anywhere affects all later
     * reads across the process.
     */
    public static String customEvent = StringDecoder.decode(new byte[]{}, "");
    public static String extraEvent = StringDecoder.decode(new byte[]{}, "");
    public static String otherEvent = StringDecoder.decode(new byte[]{}, "");
}
