/*
 * Static helpers for the game's own preferences file and for device checks. Reads go through read,
 * which returns a stored value only when its type matches. A value saved as an int and read with
 * getLong therefore gives the default rather than a ClassCastException. AppHelper and AppUtils
 * reuse read for their own files. The put methods save asynchronously with apply; the commit
 * methods write synchronously. The device helpers detect emulators and proxies, report the network
 * type and launch installed apps.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

/**
 * The game shell's preferences (a value of another type than asked reads as the default; putX
 * applies, commitX commits) and device helpers.
 */
public class SystemUtils {
    private static final String FILE = "app";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * @return the value stored under the key, the default when there is none or it is of another type
     */
    public static <T> T read(SharedPreferences prefs, String key, Class<T> type, T defValue) {
        Object value = prefs.getAll().get(key);
        // The boxed types must match exactly: an Integer does not pass for Long.class. For
        // example, putInt(k, 5) followed by getLong(k, 0) returns 0.
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    public static String getString(Context context, String key, String defValue) {
        return read(prefs(context), key, String.class, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return read(prefs(context), key, Integer.class, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return read(prefs(context), key, Long.class, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return read(prefs(context), key, Boolean.class, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void commitInt(Context context, String key, int value) {
        // commit blocks the calling thread until the write finishes, and its success flag is
        // dropped.
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void commitString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void commitBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean isEmulator() {
        // Any single build-property match is enough. For example, a hardware name containing
        // ranchu, or a fingerprint starting with generic, gives true.
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk");
    }

    /**
     * @return whether an HTTP proxy is set
     */
    public static boolean isProxy() {
        // Reads only the http.proxyHost system property; an absent or empty value means no proxy.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    /**
     * @return the text trimmed, each run of white space made one space ("" for null)
     */
    public static String normalizeSpaces(String s) {
        // For example, "  a \t b\n" becomes "a b": trim removes the ends, then each run of white
        // space becomes one space.
        return s == null ? "" : s.trim().replaceAll("\\s+", " ");
    }

    /**
     * @return the type name of the connected network (WIFI, MOBILE...), "none" when offline
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also reports none.
        return info != null && info.isConnected() ? info.getTypeName() : "none";
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return NetworkUtils.isPackageInstalled(context, packageName);
    }

    /**
     * Starts the launcher activity of the package, when it has one.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity, and nothing starts then.
        if (intent != null) {
            // NEW_TASK is needed because the context may not be an activity; starting an activity
            // from a non-activity context without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
