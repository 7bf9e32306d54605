/*
 * Wraps the Adjust SDK for an Android app: init prepares AppSettings and Analytics, starts Adjust
 * with an attribution callback when a token is given, and reports whatever attribution is already
 * known. The callback stores the network in settings, passes the attribution to an optional
 * listener, and sends a JSON report with the time since init. Event tracking looks up a key in the
 * event-token map held by AppSettings, so setEventTokenMap must run before trackMappedEvent or
 * trackMappedEventInfo can send anything. onResume and onPause pass activity lifecycle calls
 * through to Adjust.
 */
package analytics.adjust;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.analytics.Analytics;
import settings.AppSettings;
import settings.SettingsUtil;
import strings.StringDecoder;

public class AdjustTracker {

  /**
   * Log tag, set in the static block below before any method can use it.
   */
  private static String TAG = "";

  static {
    TAG = StringDecoder.decode(new byte[]{}, "");
  }

  /**
   * Optional extra receiver of attribution changes, set through setOnAttributionChangedListener
   * and called from the SDK callback after the network is stored. It is static, so there is one
   * per process, and a later set replaces the earlier one.
   */
  private static OnAttributionChangedListener onAttributionChangedListener = null;

  /**
   * Builds and sends one Adjust event for a token already found. Revenue is attached only when
   * amount is zero or more and a currency is given, so callers pass -1 for a plain event; for
   * example, amount 4.99 with a null currency sends no revenue. Returns true once the event is
   * handed to Adjust.
   */
  private static boolean trackAdjustEvent(String key, String token, double amount, String currency, String transactionId) {
    AdjustEvent ae = new AdjustEvent(token);
    if (amount >= 0.0D && !TextUtils.isEmpty(currency)) {
      ae.setRevenue(amount, currency);
    }

    if (!TextUtils.isEmpty(transactionId)) {
      ae.setOrderId(transactionId);
    }

    Adjust.trackEvent(ae);
    // Debug builds log every field of the event, including the order id.
    if (SettingsUtil.isDebug(AppSettings.getContext())) {
      Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + token + StringDecoder.decode(new byte[]{}, "") + amount + StringDecoder.decode(new byte[]{}, "") + currency + StringDecoder.decode(new byte[]{}, "") + transactionId);
    }

    return true;
  }

  /**
   * Must run before any tracking call, because it initializes AppSettings, which the other methods
   * read the context and token map from. With a null appToken the Adjust config and callback are
   * skipped, but the stored-network report and the startup log events still run.
   */
  public static void init(Application application, String appToken) {
    // Captured by the callback below to measure how long attribution took to arrive.
    long startTime = System.currentTimeMillis();
    AppSettings.init(application);
    Analytics.initDefault(application);
    if (appToken != null) {
      // Debug state chooses one of two environment strings and turns on verbose SDK logging.
      boolean verbose = SettingsUtil.isDebug(application);
      String environment;
      if (verbose) {
        environment = StringDecoder.decode(new byte[]{}, "");
      } else {
        environment = StringDecoder.decode(new byte[]{}, "");
      }

      AdjustConfig config = new AdjustConfig(application, appToken, environment);
      if (verbose) {
        config.setLogLevel(LogLevel.VERBOSE);
      }

      config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
        @Override
        public void onAttributionChanged(AdjustAttribution attribution) {
          Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + attribution.network);

          // Failures while storing or forwarding are caught here, so the JSON report in the second
          // try block still runs.
          try {
            if (!TextUtils.isEmpty(attribution.network)) {
              Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + attribution.network);
              SettingsUtil.putString(AppSettings.getContext(), StringDecoder.decode(new byte[]{}, ""), attribution.network);

              String lowerNetwork = attribution.network.toLowerCase();
              // The second settings key is written only while it is empty, so the user-status
              // report goes out once, for the first non-empty network that differs from the
              // excluded value. Later attribution changes update only the first key.
              if (
                  !TextUtils.isEmpty(lowerNetwork) &&
                  !TextUtils.equals(lowerNetwork, StringDecoder.decode(new byte[]{}, "")) &&
                  TextUtils.isEmpty(SettingsUtil.getString(AppSettings.getContext(), StringDecoder.decode(new byte[]{}, ""), "")))
              {
                SettingsUtil.putString(AppSettings.getContext(), StringDecoder.decode(new byte[]{}, ""), attribution.network);
                Analytics.sendUserStatus(StringDecoder.decode(new byte[]{}, ""), attribution.network, true);
              }
            }

            // Called after the store, so a listener that calls getStoredNetwork sees the new
            // value. Its exceptions are caught by the catch below.
            if (AdjustTracker.onAttributionChangedListener != null) {
              AdjustTracker.onAttributionChangedListener.onAttributionChanged(attribution);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

          // The report is built even when the network is empty, with each attribution field
          // written under its own key.
          try {
            JSONObject json = new JSONObject();
            SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.trackerToken);
            SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.trackerName);
            SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.network);
            SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.campaign);
            SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.adgroup);
            SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.creative);
            SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.clickLabel);
            SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.adid);
            SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.costType);
            SettingsUtil.putJsonDouble(json, StringDecoder.decode(new byte[]{}, ""), attribution.costAmount);
            SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.costCurrency);
            // Time from init until the attribution callback arrived
            long duration = System.currentTimeMillis() - startTime;
            // Only a positive duration is saved. The later block in init reads it back and sends
            // nothing while it is still zero.
            if (duration > 0L) {
              SettingsUtil.putLong(AppSettings.getContext(), StringDecoder.decode(new byte[]{}, ""), duration);
            }

            JSONObject main = new JSONObject();
            // The duration goes into the report even when it was not positive and so was not
            // saved.
            SettingsUtil.putJsonLong(main, StringDecoder.decode(new byte[]{}, ""), duration);
            SettingsUtil.putJsonObject(main, StringDecoder.decode(new byte[]{}, ""), json);
            Analytics.sendJsonEvent(StringDecoder.decode(new byte[]{}, ""), main, true);
          } catch (Exception e) {
            e.printStackTrace();
          }

        }
      });
      // Starts Adjust with this config. The callback may run later, after init has returned.
      Adjust.onCreate(config);
    }

    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
    // A network stored by an earlier callback is reported at once. Otherwise the SDK's current
    // attribution is read, which may be null when nothing has been attributed yet.
    String network = getStoredNetwork();
    if (!TextUtils.isEmpty(network)) {
      Analytics.sendUserStatus(StringDecoder.decode(new byte[]{}, ""), network, true);
    } else {
      try {
        AdjustAttribution attribution = Adjust.getAttribution();
        String adjustAttribution = "";
        if (attribution != null) {
          adjustAttribution = attribution.network;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adjustAttribution);
        // Uses the same exclusion check as the callback, but stores nothing.
        if (!TextUtils.isEmpty(adjustAttribution) && !TextUtils.equals(adjustAttribution.toLowerCase(), StringDecoder.decode(new byte[]{}, ""))) {
          Analytics.sendUserStatus(StringDecoder.decode(new byte[]{}, ""), adjustAttribution, true);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // On each launch, once a delay has been saved, this sends the full attribution payload again
    // with the saved delay rather than a new measurement. For example, if an earlier callback
    // saved 1500 ms, every later init with a known network sends 1500 again.
    try {
      AdjustAttribution attribution = Adjust.getAttribution();
      long delayMillis = SettingsUtil.getLong(AppSettings.getContext(), StringDecoder.decode(new byte[]{}, ""), 0L);
      if (attribution != null && !TextUtils.isEmpty(attribution.network) && delayMillis > 0L) {
        JSONObject json = new JSONObject();
        SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.trackerToken);
        SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.trackerName);
        SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.network);
        SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.campaign);
        SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.adgroup);
        SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.creative);
        SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.clickLabel);
        SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.adid);
        SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.costType);
        SettingsUtil.putJsonDouble(json, StringDecoder.decode(new byte[]{}, ""), attribution.costAmount);
        SettingsUtil.putJsonString(json, StringDecoder.decode(new byte[]{}, ""), attribution.costCurrency);
        JSONObject main = new JSONObject();
        SettingsUtil.putJsonLong(main, StringDecoder.decode(new byte[]{}, ""), delayMillis);
        SettingsUtil.putJsonObject(main, StringDecoder.decode(new byte[]{}, ""), json);
        Analytics.sendJsonEvent(StringDecoder.decode(new byte[]{}, ""), main, true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Double-brace initialization creates anonymous HashMap subclasses with two entries each. The
    // second map also carries the Adjust SDK version.
    HashMap<String, Object> params = new HashMap<String, Object>() {
      {
        this.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        this.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
      }
    };
    Analytics.logEventMap(StringDecoder.decode(new byte[]{}, ""), params);
    HashMap<String, Object> params2 = new HashMap<String, Object>() {
      {
        this.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        this.put(StringDecoder.decode(new byte[]{}, ""), Adjust.getSdkVersion());
      }
    };
    Analytics.logEventMap(StringDecoder.decode(new byte[]{}, ""), params2);
  }

  /**
   * Returns an empty string, not null, when no network has been stored.
   */
  public static String getStoredNetwork() {
    return SettingsUtil.getString(AppSettings.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
  }

  /**
   * Reads a different settings key, with the same empty default.
   */
  public static String getStoredAttributionValue() {
    return SettingsUtil.getString(AppSettings.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
  }

  public static void onResume() {
    Adjust.onResume();
  }

  public static void onPause() {
    Adjust.onPause();
  }

  public static void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
    onAttributionChangedListener = listener;
  }

  /**
   * Logs at debug level and returns false without sending when the key is not in the token map.
   */
  public static boolean trackMappedEvent(String key, double amount, String currency, String transactionId) {
    if (AppSettings.getEventTokenMap().containsKey(key)) {
      String token = AppSettings.getEventTokenMap().get(key);
      return trackAdjustEvent(key, token, amount, currency, transactionId);
    } else {
      Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + key);
      return false;
    }
  }

  /**
   * Overload that sends no order id.
   */
  public static boolean trackMappedEvent(String key, double amount, String currency) {
    return trackMappedEvent(key, amount, currency, null);
  }

  /**
   * Sends the mapped event with no revenue, because -1 fails the amount check in trackAdjustEvent.
   */
  public static boolean trackEventDebug(String key) {
    return trackMappedEvent(key, -1.0D, null, null);
  }

  /**
   * A null argument becomes an empty map before it is handed to AppSettings.
   */
  public static void setEventTokenMap(Map<String, String> params) {
    Map<String, String> tokenMap;
    if (params == null) {
      tokenMap = new HashMap<>();
    } else {
      tokenMap = params;
    }

    AppSettings.setEventTokenMap(tokenMap);
  }

  /**
   * Same as trackMappedEvent, except that a missing key is logged at info level.
   */
  public static boolean trackMappedEventInfo(String key, double amount, String currency, String transactionId) {
    if (AppSettings.getEventTokenMap().containsKey(key)) {
      String token = AppSettings.getEventTokenMap().get(key);
      return trackAdjustEvent(key, token, amount, currency, transactionId);
    } else {
      Log.i(TAG, StringDecoder.decode(new byte[]{}, "") + key);
      return false;
    }
  }

  public static boolean trackMappedEventInfo(String key, double amount, String currency) {
    return trackMappedEventInfo(key, amount, currency, null);
  }

  /**
   * Sends the mapped event with no revenue or order id, and logs a missing key at info level.
   */
  public static boolean trackEventInfo(String key) {
    return trackMappedEventInfo(key, -1.0D, null, null);
  }
}
