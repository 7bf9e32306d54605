/*
 * Static store shared by the settings helpers and the Adjust layer. init must run before
 * getContext returns anything but null, because nothing else sets the context. The token map is
 * stored and handed back as is, with no copy at either end.
 */
package settings;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The Adjust layer's settings: the application's context and the map of event keys to tokens.
 */
public class AppSettings {
    private static Context context;
    /**
     * Starts as an empty HashMap, so lookups before setEventTokenMap find nothing rather than
     * failing on null.
     */
    private static Map<String, String> eventTokenMap = new HashMap<>();

    public static void init(Context ctx) {
        // Keeps the application context whatever context is passed, so one activity does not stay
        // held here; a null ctx throws here.
        context = ctx.getApplicationContext();
    }

    /**
     * @return the context whose preferences {@link SettingsUtil} reads and writes
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Keeps the map of event keys to event tokens.
     */
    public static void setEventTokenMap(Map<String, String> params) {
        // Stored by reference: later changes the caller makes to params show through
        // getEventTokenMap, and passing null makes the getter return null.
        eventTokenMap = params;
    }

    /**
     * @return the map of event keys to event tokens that {@link #setEventTokenMap} kept
     */
    public static Map<String, String> getEventTokenMap() {
        return eventTokenMap;
    }
}
