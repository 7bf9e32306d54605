/*
 * Sends each ad callback from the AppLovin MAX wrappers to several analytics sinks. logAdEvent
 * first maps the ad's network name through normalizeNetworkName, then records the ad with
 * Analytics.logAd, then hands the format, event and mapped name to reportAdEvent. reportAdEvent
 * builds one combined event name and sends it to AdjustTracker and SdkCore. For one specific event
 * value, logAdEvent also sends a small JSON message with the format and revenue to SdkInitializer.
 * The only shared state is TAG, which is set once in the static initializer and used for logging.
 */
package ads.wrapper;

import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;

import app.analytics.Analytics;
import analytics.adjust.AdjustTracker;
import analytics.adjust.SdkCore;
import analytics.adjust.SdkInitializer;

import core.ActivityHolder;

import org.json.JSONObject;

import strings.StringDecoder;

public class AdTracker {
    /**
     * Log tag for unrecognised network names; it is assigned in the static block below, so it is
     * ready before any method can run.
     */
    private static String TAG = "";

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    // Known network names are mapped to their reporting name; unknown ones are logged and returned unchanged.
    public static String normalizeNetworkName(String MaxAdNetworkName) {
        // Checks run top to bottom and the first match returns; a null argument throws
        // NullPointerException on the first equals call, before any mapping is tried.
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (MaxAdNetworkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        // Reached only when no check matched; the unknown name is logged at error level, appended
        // to a decoded prefix.
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + MaxAdNetworkName);
        return MaxAdNetworkName;
    }

    private static void discard(String i, String j) {}


    /**
     * Entry point for callers that hold the ad as a plain Object; anything that is not a MaxAd
     * throws ClassCastException here, and null gets through the cast only to fail in logAdEvent.
     */
    public static void logAdEventObject(String event, String type, Object ad) {
        logAdEvent(event, type, (MaxAd) ad);
    }

    /**
     * ad must be non-null because getNetworkName is called on it at once; the name is normalised a
     * single time and reused for both sinks.
     */
    public static void logAdEvent(String event, String type, MaxAd ad) {
        String networkName = normalizeNetworkName(ad.getNetworkName());

        // The ad unit id is passed twice and the raw revenue is passed alongside the normalised
        // network name and the placement, so Analytics sees the same mapped name as reportAdEvent.
        Analytics.logAd(StringDecoder.decode(new byte[]{}, ""), type, ad.getAdUnitId(),
                StringDecoder.decode(new byte[]{}, ""), event, ad.getRevenue(),
                StringDecoder.decode(new byte[]{}, ""), ad.getAdUnitId(), networkName, ad.getNetworkPlacement());

        AdTracker.reportAdEvent(type, event, networkName);
        try {
            // TextUtils.equals tolerates a null event, which simply skips this block.
            if (TextUtils.equals(event, StringDecoder.decode(new byte[]{}, ""))) {
                JSONObject o = new JSONObject();
                o.put(StringDecoder.decode(new byte[]{}, ""), type);
                // org.json rejects NaN or infinite doubles with a JSONException; that case and any
                // failure in dispatchMessage end in the empty catch, so the calling ad callback is
                // never interrupted.
                o.put(StringDecoder.decode(new byte[]{}, ""), ad.getRevenue());
                SdkInitializer.dispatchMessage(o.toString());
            }
        } catch (Exception e) {

        }
    }

    private static void reportAdEvent(String format, String event, String adSource) {
        discard(event, format);
        // The name is the format, then a decoded separator, then the event, so each format and
        // event pair yields its own name.
        String eventName = format + StringDecoder.decode(new byte[]{}, "") + event;

        // Each sink sits in its own try, so an exception from AdjustTracker is printed and SdkCore
        // is still called.
        try {
            AdjustTracker.trackEventDebug(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The context comes from ActivityHolder rather than from the caller, and the
            // normalised network name is passed as the source.
            SdkCore.onEvent(ActivityHolder.getContext(), eventName,  adSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
