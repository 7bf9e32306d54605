/*
 * Process-wide static state that other code reads and writes directly. It holds a set of decoded
 * string keys, the current activity and its class, a result listener, and a shared Gson instance.
 * Nothing here synchronizes access, and the activity and listener stay null until their setters
 * are called.
 */
package app.core;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.callback.ResultCallback;
import x.StringDecoder;

public class AppState {
    /**
     * Each key is decoded once, when the class is first loaded, and is fixed after that.
     */
    public static final String KEY_FACEBOOK_UID = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_ADWORDS_REFERRER = StringDecoder.decode(new byte[]{}, "");
    public static final String LAUNCHER_TYPE = StringDecoder.decode(new byte[]{}, "");
    public static final String FIREBASE_TOKEN = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_FIRST_INSTALL = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_IDFA = StringDecoder.decode(new byte[]{}, "");
    public static final String EMPTY_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UID = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_REPORT_ERROR = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_ADFLY_DAY_TIME = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_ADFLY_VIDEO_COUNT = StringDecoder.decode(new byte[]{}, "");
    /**
     * Holds a strong static reference to the activity until the next call to setActivity replaces
     * it.
     */
    public static Activity activity;
    public static ResultCallback listener;
    public static Class activityClass = null;
    /**
     * One shared Gson instance with default settings, so callers need not build their own.
     */
    public static Gson GSON = new GsonBuilder().create();

    /**
     * Also records the activity's runtime class. Passing null throws a NullPointerException at
     * getClass after the field has already been set.
     */
    public static void setActivity(Activity activity) {
        AppState.activity = activity;
        activityClass = activity.getClass();
    }

    public static void setListener(ResultCallback listener) {
        AppState.listener = listener;
    }
}
