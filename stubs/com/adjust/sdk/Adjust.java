package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adjust SDK's entry point. There is no attribution server here: it keeps the
 * config and the events tracked and writes each call to the log; the attribution (and its adid)
 * is null unless a test hands one in with {@link #setAttribution}.
 */
public final class Adjust {
    private static final String TAG = "Adjust";
    private static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    private static AdjustConfig config;
    private static AdjustAttribution attribution;

    private Adjust() {
    }

    /**
     * Only keeps the config and logs; the real Adjust starts the SDK and its session tracking
     * here.
     */
    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "onCreate " + adjustConfig.appToken + " " + adjustConfig.environment);
    }

    /**
     * Nothing is sent to a server here, unlike the real SDK, which reports the event.
     */
    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
        Log.i(TAG, "trackEvent " + event.eventToken + " " + event.revenue + " " + event.currency + " " + event.orderId);
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static String getAdid() {
        return attribution == null ? null : attribution.adid;
    }

    public static String getSdkVersion() {
        // A fixed text here; the real SDK returns its version string.
        return "stand-in";
    }

    /**
     * Hands in an attribution as the server would send it and tells the config's listener.
     */
    public static void setAttribution(AdjustAttribution newAttribution) {
        attribution = newAttribution;
        Log.i(TAG, "attribution " + newAttribution.network);
        if (config != null && config.attributionListener != null) {
            config.attributionListener.onAttributionChanged(newAttribution);
        }
    }

    /**
     * @return the events tracked so far, oldest first
     */
    public static List<AdjustEvent> getTrackedEvents() {
        return trackedEvents;
    }
}
