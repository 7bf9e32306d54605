/*
 * Static helpers for the SDK layer's own preferences file. Reads go through SystemUtils.read, so a
 * stored value of another type gives the default, and saves use apply. The class also converts a
 * JSON object into a map of strings.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.util.SystemUtils;

/**
 * Preferences (a value of another type than asked reads as the default; saves apply) and JSON
 * helpers of the SDK layer.
 */
public class AppUtils {
    private static final String FILE = "sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defValue) {
        return SystemUtils.read(prefs(context), key, Long.class, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        // A value stored as a Long or an Integer does not pass for Float. For example, saveLong(k,
        // 3) followed by getFloat(k, 0f) returns 0.
        return SystemUtils.read(prefs(context), key, Float.class, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return SystemUtils.read(prefs(context), key, String.class, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void saveFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * @return the JSON object's members as strings, null when the text is no JSON object
     */
    public static Map<String, String> jsonToMap(String json) {
        try {
            // Malformed text or a top-level array throws here, and the catch turns that into null,
            // which callers must check for.
            JSONObject obj = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns every value into text: the number 5 becomes "5", and a nested
                // object becomes its JSON text.
                map.put(key, obj.optString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}
