/*
 * Two groups of static helpers. The first reads and writes typed values in one private preferences
 * file, with each read handed to SystemUtils.read along with the expected class and the default.
 * The second wraps JSONObject.put so callers never handle JSONException. isDebug reads the
 * application's debuggable flag.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.SystemUtils;

/**
 * Preferences (a value of another type than asked reads as the default) and JSON helpers of the
 * Adjust layer.
 */
public class SettingsUtil {
    /**
     * Every getter and setter here opens this same file, so a key written by putString is the one
     * getString reads back.
     */
    private static final String FILE = "settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean isDebug(Context context) {
        // True only when the manifest's debuggable flag is set in the running application's info;
        // no stored preference is consulted.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getString(Context context, String key, String defValue) {
        return SystemUtils.read(prefs(context), key, String.class, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the value without waiting.
        prefs(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        // The long default is boxed to Long for SystemUtils.read, and the result is unboxed on
        // return.
        return SystemUtils.read(prefs(context), key, Long.class, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putJsonString(JSONObject json, String key, String value) {
        putJson(json, key, value);
    }

    public static void putJsonDouble(JSONObject json, String key, Double value) {
        // A null value goes straight to JSONObject.put, which removes the key, while NaN or
        // infinite values make put throw and are caught below.
        putJson(json, key, value);
    }

    public static void putJsonLong(JSONObject json, String key, long value) {
        putJson(json, key, value);
    }

    public static void putJsonObject(JSONObject json, String key, JSONObject value) {
        putJson(json, key, value);
    }

    /**
     * All typed putters funnel here so one catch covers them; on failure the object keeps its
     * earlier content and the caller is not told.
     */
    private static void putJson(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
