/*
 * Static helpers for the analytics pipeline. Reads and writes go to the pipeline's own private
 * preferences file, where a stored value of another type than the one asked for falls back to the
 * default instead of throwing. The class also offers a form post through NetUtil, the clock in
 * whole seconds and a check for VPN interfaces.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.NetworkInterface;
import java.util.Collections;

import app.events.NetUtil;
import app.util.SystemUtils;

/**
 * Preferences of the analytics pipeline (a value of another type than asked reads as the
 * default), its HTTP post and clock.
 */
public class AppHelper {
    private static final String FILE = "analytics";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defValue) {
        return SystemUtils.read(prefs(context), key, Long.class, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return SystemUtils.read(prefs(context), key, String.class, defValue);
    }

    /**
     * apply makes the value visible to reads at once but writes it to disk asynchronously.
     */
    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Posts the body to the url.
     *
     * @return the response body, null when the request failed
     */
    public static String postRequest(String url, String body) {
        return NetUtil.postForm(url, body);
    }

    public static int currentTimeSeconds() {
        // Truncates to whole seconds, so 1500 ms gives 1; the cast then narrows the long to an
        // int.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * @return whether a VPN interface (tun/ppp) is up
     */
    public static boolean hasVpnInterface() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
                // An interface counts only when it is up and its name starts with tun or ppp. Any
                // exception during the enumeration makes the method return false.
                if (ni.isUp() && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
