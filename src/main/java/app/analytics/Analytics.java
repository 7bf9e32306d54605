/*
 * Static entry point that routes app analytics calls into one shared LifecycleListener kept in the
 * tracker field. init starts a SessionTracker whose callbacks forward resume and pause and emit
 * session-duration events, creates the EventUploader and sends startup events. The event methods
 * check that tracker exists, drop empty ids, may run EventFilter checks, wrap the data in a
 * Payload subclass and hand it to sendRecordFlagged, which calls tracker.onMessage with a cache
 * flag. Login methods store host and user data through AppHelper on the AppContext handler, then
 * call tracker.onStart. init must run first; until then events are logged as errors and dropped.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.adjust.AdjustTracker;
import analytics.adjust.Logger;
import app.codec.StringDecoder;
import app.events.Reporter;
import app.filter.EventFilter;
import app.session.SessionListener;
import app.session.SessionTracker;
import payloads.AdEventPayload;
import payloads.EmptyPayload;
import payloads.IntValuePayload;
import payloads.NameStringValuePayload;
import payloads.NameValuePayload;
import payloads.NamedMapPayload;
import payloads.NamedObjectPayload;
import payloads.Payload;
import payloads.TypeValuePayload;
import payloads.TypedPayload;

/*
 * 统计事件上报的静态入口
 * */
public class Analytics {

    /**
     * Log tag shared by every Log and Logger call in this class; it is decoded once when the class
     * loads.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Mirrors an event name to AdjustTracker. Exceptions are printed and swallowed, so a failure
     * here never reaches the caller, which has already sent its own record by then.
     */
    private static void trackEvent(String event) {
        try {
            AdjustTracker.trackEventDebug(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //--------------------------------------------------   入口方法  ------------------------------------------------
    public static void init(){}

    /**
     * TextUtils.isEmpty treats both null and "" as missing, so either one makes the built-in
     * decoded id stand in for the stored Config value before the full init runs.
     */
    public static void initDefault(Application application) {
        String msgId = Config.getMsgId();
        if(TextUtils.isEmpty(msgId)) {
            msgId = StringDecoder.decode(new byte[]{}, "");
        }
        init(application, msgId);
    }

    /**
     * AppContext.init runs on every call, even a repeated one, so the context is refreshed before
     * the duplicate check below.
     */
    public static void init(Application application, String msgId) {
        AppContext.init(application);
        // tracker is only assigned further down, after session tracking starts. If creating the
        // uploader throws, tracker stays null and a later call runs the whole setup again.
        if(tracker != null) return; //不会重复初始化
        Config.setMsgId(msgId);

        // After this log line, the current time is stored under a decoded key as the init
        // timestamp.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + msgId);
        //记录初始化的当前时间
        AppHelper.setLong(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
        try {
            // Session callbacks can fire before tracker is assigned below. onSessionStart checks
            // for null itself, and onAfterPause relies on the null check inside Analytics.onPause.
            new SessionTracker().start(application, new SessionListener() {
                @Override
                public void onSessionStart() {
                    if(tracker != null) {
                        tracker.onResume();
                    }
                }

                @Override
                public void onAfterPause() {
                    Analytics.onPause();
                }

                @Override
                public void onSessionEnd(String sessionId, long sessionStart, long duration) {
                    try {
                        // duration is cast from long to int, so values above Integer.MAX_VALUE
                        // wrap. Each Reporter call gets a fresh empty attribute map.
                        Reporter.onEventValue(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), new HashMap<String, String>(), (int)duration);
                    } catch (Exception w) {
                        w.printStackTrace();
                    }
                }

                @Override
                public void onHeartbeat(String sessionId, long sessionStart, long sessionHeartBeat, long duration) {
                    try {
                        // The heartbeat reports the running duration the same way as the session
                        // end event, then sends a plain Reporter event whose failures are ignored.
                        Reporter.onEventValue(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), new HashMap<String, String>(), (int)duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Reporter.onEvent(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
                    } catch (Exception e) {
                    }

                    // The session id, start time, heartbeat time and duration in seconds go into
                    // one JSONObject, which is nested under a single key of the map. For example,
                    // a duration of 90500 is written as 90.5.
                    try {
                        // 会话信息与使用时长(秒)
                        Map<String, Object> olsMap = new HashMap<>();
                        JSONObject dataJson = new JSONObject();
                        dataJson.put(StringDecoder.decode(new byte[]{}, ""), sessionId);
                        dataJson.put(StringDecoder.decode(new byte[]{}, ""), sessionStart);
                        dataJson.put(StringDecoder.decode(new byte[]{}, ""), sessionHeartBeat);
                        dataJson.put(StringDecoder.decode(new byte[]{}, ""), (duration/1000.0));

                        olsMap.put(StringDecoder.decode(new byte[]{}, ""), dataJson);
                        // Sent with the cache flag set and isCheckAamount false, so EventFilter
                        // never sees this internal event.
                        sendMapEvent(StringDecoder.decode(new byte[]{}, ""), olsMap, true, false);
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + (duration/1000.0));
                    } catch (Exception e) {

                    }
                }

                // Page usage and activity pause or resume callbacks are accepted but do nothing.
                @Override
                public void onPageUsage(String sessionId, long sessionStart, String pageName, long startTime, long duration) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }
            });
        } catch (Exception e) {

        }
        // Any exception from starting session tracking is swallowed above, so the uploader is
        // still created.
        try {
            // Both branches build the same EventUploader; the config switch only selects which
            // message is logged.
            if(isConfigEnabled()) {
                tracker = new EventUploader();
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + msgId);
            } else {
                tracker = new EventUploader();
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + msgId);
            }
        } catch (Exception e) {
        }

        try {
            // The double-brace initializer creates an anonymous HashMap subclass holding two fixed
            // decoded pairs. It is sent without the cache flag and without filtering.
            Map<String, Object> map = new HashMap<String, Object>() {
                {
                    put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }
            };
            sendMapEvent(StringDecoder.decode(new byte[]{}, ""), map, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A second startup event with a null map and the cache flag set. It is outside any try, so
        // an exception here would leave init.
        sendMapEvent(StringDecoder.decode(new byte[]{}, ""), null, true, false);
        try {
            Reporter.onEvent(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //--------------------------------------------------   广告记录  ----------------------------------
    public static void logAdDouble(String eventName, String adIds, String adName, String adFrom,
                                    String adPosition, double revenue) {
        // Arguments map by position: adIds becomes adId, adName becomes adTitle, adFrom becomes
        // adCustomId and adPosition becomes adName. The currency, precision and network fields are
        // null.
        logAd(eventName, adIds, adName, adFrom, adPosition, revenue, null, null, null, null);
    }

    public static void logAdFloat(String eventName, String adIds, String adName, String adFrom,
                                  String adPosition, float revenue){
        // The float revenue widens to double, so binary float error carries over; 0.1f arrives as
        // 0.10000000149011612.
        logAd(eventName, adIds, adName, adFrom, adPosition, revenue, null, null, null, null);
    }

    /**
     * Each call produces two records: the JSON ad log from sendAdLog, which travels through
     * logEventJson with the cache flag off, and an AdEventPayload sent through sendRecord with the
     * cache flag on.
     */
    public static void logAd(String eventName, String adId, String adTitle, String adCustomId,
                             String adName, double adRevenue, String currencyCode,
                             String precisionType, String networkName, String networkSdkVersion) {
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + adName + StringDecoder.decode(new byte[]{}, "")+adRevenue);
        // sendAdLog's slots differ from this method's parameters. adName fills networkName,
        // networkName fills adapterVersion, networkSdkVersion keeps its slot, and the unit id and
        // device info are null.
        sendAdLog(adId, adName, adRevenue, currencyCode, precisionType, networkName, networkSdkVersion, null, null);
        sendRecord(StringDecoder.decode(new byte[]{}, ""), new AdEventPayload(eventName, adId, adTitle, adCustomId, adName, adRevenue,
                currencyCode, precisionType, networkName, networkSdkVersion));
    }
    /**
     * Same two-record flow as logAd, with the full field set. title fills the adId slot of
     * sendAdLog, and every remaining argument keeps its own position.
     */
    public static void logAdFull(String eventName, String title, String tag, String adId, String networkName, double adRevenue, String currencyCode, String precisionType, String adapterVersion, String networkSdkVersion, String adUnitId, String deviceInfo) {
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + title + StringDecoder.decode(new byte[]{}, "") + networkName + StringDecoder.decode(new byte[]{}, "")+adRevenue+ StringDecoder.decode(new byte[]{}, "")+currencyCode+ StringDecoder.decode(new byte[]{}, "") + adUnitId);
        sendAdLog(title, networkName, adRevenue, currencyCode, precisionType, adapterVersion, networkSdkVersion, adUnitId, deviceInfo);
        sendRecord(StringDecoder.decode(new byte[]{}, ""), new AdEventPayload(eventName, title, tag, adId, networkName, adRevenue, currencyCode, precisionType, adapterVersion, networkSdkVersion, adUnitId, deviceInfo));
    }

    /**
     * Builds a JSON object holding one fixed decoded pair plus the data object under a second key,
     * then sends it through logEventJson, which leaves the cache flag off.
     */
    private static void sendAdLog(String adId, String networkName, double adRevenue, String currencyCode, String precisionType, String adapterVersion, String networkSdkVersion, String adUnitId, String deviceInfo) {
        try {
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();

            // JSONObject.put with a null value removes the key, so null fields are absent from the
            // data rather than written as null.
            data.put(StringDecoder.decode(new byte[]{}, ""), networkName);
            data.put(StringDecoder.decode(new byte[]{}, ""), adId);
            data.put(StringDecoder.decode(new byte[]{}, ""), currencyCode);
            data.put(StringDecoder.decode(new byte[]{}, ""), precisionType);
            data.put(StringDecoder.decode(new byte[]{}, ""), adapterVersion);
            data.put(StringDecoder.decode(new byte[]{}, ""), networkSdkVersion);
            // put(String, double) throws for NaN or infinite revenue. The catch prints it and the
            // whole ad log is dropped, while the AdEventPayload record is still sent by the
            // caller.
            data.put(StringDecoder.decode(new byte[]{}, ""), adRevenue);
            data.put(StringDecoder.decode(new byte[]{}, ""), adUnitId);
            data.put(StringDecoder.decode(new byte[]{}, ""), deviceInfo);

            json.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            json.put(StringDecoder.decode(new byte[]{}, ""), data);

            logEventJson(StringDecoder.decode(new byte[]{}, ""), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    //--------------------------------------------------   用户事件方法  ------------------------------------------------
    public static void logUserEvent(String eventName, int happenTime) {
        // The public shorthand always sends with the cache flag off.
        sendUserEvent(eventName, happenTime, false);
    }

    public static void sendUserEvent(String eventName, int happenTime, boolean flag) {
        if(tracker==null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName);
        // The empty-name check comes after the log line, so empty names are still logged before
        // being dropped.
        if(TextUtils.isEmpty(eventName)) return;
        sendRecordFlagged(StringDecoder.decode(new byte[]{}, ""), new IntValuePayload(eventName, happenTime), flag);

        // Adjust receives the name after the record is handed to the tracker, whatever the tracker
        // did with it.
        trackEvent(eventName);
    }

    //--------------------------------------------------   用户属性方法  ------------------------------------------------
    public static void logUserStatus(String key,String value) {
        sendUserStatus(key, value, false);
    }

    public static void sendUserStatus(String key, String value, boolean flag) {
        if(tracker==null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + key);
        if(TextUtils.isEmpty(key)) return;
        sendRecordFlagged(StringDecoder.decode(new byte[]{}, ""), new NameValuePayload(key, value), flag);
        // Only keys that end with the decoded suffix are mirrored to Adjust; other status keys go
        // only to the tracker.
        if(key.endsWith(StringDecoder.decode(new byte[]{}, "")))
            trackEvent(key);
    }

    //--------------------------------------------------   普通事件方法  ------------------------------------------------
    public static void logEventMap(String eventId, Map<String, Object> eventInfoMap) {
        sendEventMap(eventId, eventInfoMap, false);
    }

    /**
     * Public map events always pass isCheckAamount true, so EventFilter.checkParams can veto them.
     * Only the internal calls in init skip the check.
     */
    public static void sendEventMap(String eventId, Map<String, Object> eventInfoMap, boolean flag) {
        sendMapEvent(eventId, eventInfoMap, flag, true);
    }

    public static void sendMapEvent(String eventId, Map<String, Object> eventInfoMap, boolean flag, boolean isCheckAamount) {
        if(tracker==null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if(TextUtils.isEmpty(eventId)) return;
        // A rejected event is logged with its id and returns before any payload is built.
        if(isCheckAamount && !EventFilter.getInstance().checkParams(eventId, eventInfoMap)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventId);
            return;
        }
        sendRecordFlagged(StringDecoder.decode(new byte[]{}, ""), new NamedMapPayload(eventId, eventInfoMap), flag);
    }

    public static void logEventJson(String eventId, JSONObject eventInfoJson) {
        sendJsonEvent(eventId, eventInfoJson, false);
    }

    /**
     * Unlike the map and normal variants, the id reaches NamedObjectPayload without an emptiness
     * check or a filter.
     */
    public static void sendJsonEvent(String eventId, JSONObject eventInfoJson, boolean flag) {
        if(tracker==null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        sendRecordFlagged( StringDecoder.decode(new byte[]{}, ""), new NamedObjectPayload(eventId, eventInfoJson), flag);
    }

    public static void logNormal(String eventID, String eventInfo) {
        sendNormalEvent(eventID, eventInfo, false);
    }
    public static void sendNormalEvent(String eventID, String eventInfo, boolean flag) {
        if(tracker==null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if(TextUtils.isEmpty(eventID)) return;
        // checkNormal is applied to every normal event; there is no flag to skip it.
        if(!EventFilter.getInstance().checkNormal(eventID, eventInfo)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventID);
            return;
        }
        sendRecordFlagged(StringDecoder.decode(new byte[]{}, ""), new NameStringValuePayload(eventID, eventInfo), flag);
    }

    public static void logNormalForJson(String eventID, String eventInfo) {
        sendJsonStringEvent(eventID, eventInfo, false);
    }

    /**
     * The string is parsed into a JSONObject first. Invalid JSON throws, the exception is printed,
     * and nothing is sent.
     */
    public static void sendJsonStringEvent(String eventID, String eventInfo, boolean flag) {
        if(tracker==null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            sendJsonEvent(eventID, new JSONObject(eventInfo), flag);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //--------------------------------------------------   用户标签  ------------------------------------------------
    public static void logUserTag(String eventId, String eventInfo) {
        if(tracker==null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventId);
        if(TextUtils.isEmpty(eventId)) return;
        // Tag events always use the cache flag, with no shorthand that turns it off.
        sendRecordFlagged(StringDecoder.decode(new byte[]{}, ""), new TypeValuePayload(eventId, eventInfo), true);
    }

    //--------------------------------------------------   邀请信息  ------------------------------------------------
    public static void logUserInvite(String eventId, String info) {
        if(tracker==null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventId);
        if(TextUtils.isEmpty(eventId)) return;
        // Invite events always use the cache flag too.
        sendRecordFlagged(StringDecoder.decode(new byte[]{}, ""), new TypedPayload(eventId, info), true);
    }

    //--------------------------------------------------   有效用户  ------------------------------------------------
    public static void logEffective() {
        if(tracker==null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The payload is empty; the record name alone identifies the event.
        sendRecordFlagged(StringDecoder.decode(new byte[]{}, ""), new EmptyPayload(), true);
    }

    //--------------------------------------------------   发送  ------------------------------------------------
    private static void sendRecord(String name, Payload payload) {
        // Records sent without an explicit flag, as ad events are, default to cached.
        sendRecordFlagged(name, payload, true);
    }

    private static void sendRecordFlagged(String name, Payload payload, boolean cacheFlag) {
        // Copying the field into a local keeps the null check and the call on the same reference.
        LifecycleListener rec = tracker;
        if(rec==null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        rec.onMessage(name, payload, cacheFlag);
    }

    /**
     * Calls onStop on the tracker; before init this returns silently instead of logging an error.
     */
    public static void flushQueue() {
        LifecycleListener rec = tracker;
        if(rec==null) return;
        rec.onStop();
    }

    /**
     * Assigned once in init and read by every send and lifecycle method in this class.
     */
    private static LifecycleListener tracker;


    //--------------------------------------------------  生命周期接口  ------------------------------------------------

    public static void onLoginSuccess(final String userId, final String serverHost) {
        // Validation runs on the caller's thread; the storage work below runs later on the
        // AppContext handler.
        if(tracker==null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(serverHost)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + userId + StringDecoder.decode(new byte[]{}, "") + serverHost);
                String host = serverHost;
                //形如 https://127.0.0.1/ ==> https://127.0.0.1
                if (host.charAt(host.length() - 1) == '/') {
                    host = host.substring(0, host.length() - 1);
                }
                // The host is stored before the user id, and both are written before
                // tracker.onStart.
                AppHelper.setString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), host);
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + serverHost);
                AppHelper.setString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), userId);
                tracker.onStart();
                try {
                    // Reporter receives the original serverHost, not the trimmed host.
                    Reporter.onEvent(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), serverHost);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    public static void onLoginSuccess(final long userId, final String token, final String serverHost) {
        if(tracker==null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // A user id of zero or below, an empty token or an empty host stops the call before
        // anything is posted.
        if(userId<=0 || TextUtils.isEmpty(token) || TextUtils.isEmpty(serverHost)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + userId + StringDecoder.decode(new byte[]{}, "") + serverHost);
                String domain = serverHost;
                //形如 https://127.0.0.1/ ==> https://127.0.0.1
                if (domain.charAt(domain.length() - 1) == '/') {
                    domain = domain.substring(0, domain.length() - 1);
                }

                // After the slash is trimmed, two replacements with decoded patterns rewrite the
                // domain, in order, before it is stored.
                domain=domain.replace(StringDecoder.decode(new byte[]{}, ""), "")
                        .replace(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""));

                Logger.v(TAG,StringDecoder.decode(new byte[]{}, "")+domain);
                AppHelper.setString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), domain);
                // The user id is stored twice, as a long and as a string, under separate keys.
                AppHelper.setLong(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), userId);
                AppHelper.setString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), userId+"");
                AppHelper.setString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), token);
                tracker.onStart();
            }
        });
    }
    public static void setOnline(boolean online) {
        // The state is logged before the null check, so calls made before init still appear in the
        // log.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + online);
        LifecycleListener rec = tracker;
        if(rec==null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        rec.onVisibilityChanged(online);
    }

    public static void setLogEnabled(boolean logEnabled) {
        // A global static switch; it takes effect without init and applies to everything reading
        // Flags.enabled.
        Flags.enabled=logEnabled;
    }

    /**
     * Accepts the mode and ignores it.
     */
    public static void setPrivacyMode(boolean privacyMode) {}

    //-------------------------------------------------   生命周期内部方法  ------------------------------------------------

    private static void onResume() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        LifecycleListener rec = tracker;
        if(rec!=null) rec.onResume();
    }

    /**
     * Called from the session listener's onAfterPause and forwards the pause to the tracker.
     */
    private static void onPause() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        LifecycleListener rec = tracker;
        if(rec==null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        rec.onPause();

    }

    /**
     * Only decides which startup message init logs, since both branches create the same uploader.
     */
    public static boolean isConfigEnabled() {
        return Config.isConfigEnabled();
    }

}
