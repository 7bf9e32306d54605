/*
 * Follows the app's activity lifecycle to group use into sessions and reports them to a
 * SessionListener. A count of started activities ends the session when it falls to zero. A resume
 * records the page's arrival time and may open a session, and a pause reports the time spent on
 * that page. A heartbeat task on the shared handler fires every heartbeatIntervalSeconds, reports
 * the time since the previous heartbeat and reschedules itself only while a session is active. All
 * times come from currentTime, and nothing runs until start has been called.
 */
package app.session;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.analytics.Analytics;
import app.analytics.AppContext;
import app.analytics.AppHelper;
import app.events.Reporter;
import strings.StringDecoder;

public class SessionTracker {
    /**
     * Static, so once any instance has started, start on every later instance logs an error and
     * returns.
     */
    private static boolean isInit = false;
    private final String TAG = StringDecoder.decode(new byte[]{}, "");

    private boolean DEBUG = false;
    /**
     * Checked by the heartbeat task, by reportPageUsage and by endSession. When it is false the
     * heartbeat chain stops and page usage is dropped.
     */
    private boolean sessionActive = true;
    /**
     * Decides whether beginSession makes a new sessionId and firstSessionTime or keeps the current
     * ones.
     */
    private boolean newSession = true;

    private boolean appPaused = false;
    private boolean appStopped = false;
    private long sessionStartTime = 0;
    private Activity currentActivity;
    /**
     * This field and wallBaseTime form a pair that currentTime combines. resetClock sets both
     * together.
     */
    private long elapsedBaseTime = SystemClock.elapsedRealtime();
    private long wallBaseTime = System.currentTimeMillis();
    private List<Activity> activityStack = null;
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped. Reaching zero ends the
     * session.
     */
    private int startedCount = 0;
    private ScreenReceiver screenReceiver;

    private String sessionId = StringDecoder.decode(new byte[]{}, "");
    private long firstSessionTime = 0;
    private final Random random = new Random();

    private long lastHeartbeatTime = 0;
    /**
     * Used both as the heartbeat delay (30 s) and, plus 10, as the session timeout (40 s) in
     * checkSessionTimeout.
     */
    private long heartbeatIntervalSeconds = 30;
    private SessionListener listener;

    /**
     * Maps an activity class name to the currentTime at its last resume. trackPageLeave removes
     * the entry on pause.
     */
    private final Map<String, Long> activityStartTimes = new LinkedHashMap<>();

    private final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // Returning without sendHeartbeat also skips scheduleHeartbeat, so the repeating chain
            // stops until beginSession schedules it again.
            if (!sessionActive) return;
            sendHeartbeat();
        }
    };

    public void start(Context context, SessionListener listener) {
        if (isInit) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // The clock base is set first so that every time produced by startSession is measured from
        // this moment.
        resetClock();

        screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        context.getApplicationContext().registerReceiver(screenReceiver, filter);

        Application application = (Application) context.getApplicationContext();
        DEBUG = isDebug(context);
        if (activityStack != null) activityStack.clear();
        activityStack = new LinkedList<>();
        // The listener is assigned before startSession so that onSessionStart reaches it.
        this.listener = listener;

        startSession();

        registerLifecycle(application);

        AppContext.getHandler().postDelayed(heartbeatTask, (heartbeatIntervalSeconds * 1000));

        // Set only at the end, so if anything above throws, a later call can try again.
        isInit = true;
    }

    private void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                logDebug(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                logDebug(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                try {
                    if (listener != null) {
                        listener.onActivityResumed(activity);
                    }
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    // The default of 0 means that with nothing stored the offline time equals the
                    // whole current wall time, so it counts as a gap over 30 s.
                    long lastStopTime = AppHelper.getLong(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), 0L);
                    long offlineTimeMs = System.currentTimeMillis() - lastStopTime;
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + offlineTimeMs);
                    // Cleared on every resume and set again only for a gap over 30 s. A later
                    // beginSession then reuses the old sessionId unless the gap or
                    // checkSessionTimeout sets it.
                    newSession = false;
                    if (offlineTimeMs > 30 * 1000) {
                        Analytics.sendMapEvent(StringDecoder.decode(new byte[]{}, ""), null, true, false);
                        AppHelper.setLong(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());

                        try {
                            Reporter.onEvent(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
                            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        } catch (Exception e) { e.printStackTrace(); }

                        newSession = true;
                    }
                } catch (Exception e) { e.printStackTrace(); }

                String name = activity.getComponentName().getClassName();
                logDebug(StringDecoder.decode(new byte[]{}, "") + name);
                // The arrival time is recorded before any session restart, so the page's usage is
                // measured from this resume.
                activityStartTimes.put(name, currentTime());
                // This restarts a session that was ended by the last stop or by the receiver.
                // Whether it keeps the old id depends on newSession as set above.
                if (!sessionActive) {
                    startSession();
                }
                // This runs after startSession. With a fresh lastHeartbeatTime it does nothing,
                // but if the session was already active and more than 40 s have passed since the
                // last heartbeat, it begins a session with a new id.
                checkSessionTimeout();
                // Keeps the counter from staying negative if stop callbacks outnumber start
                // callbacks.
                if (startedCount < 0) startedCount = 0;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                try {
                    if (listener != null) {
                        listener.onActivityPaused(activity);
                    }
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    AppHelper.setLong(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
                } catch (Exception e) {}

                String name = activity.getComponentName().getClassName();
                logDebug(StringDecoder.decode(new byte[]{}, "") + name);
                // This reports the page usage and sends a heartbeat, so lastHeartbeatTime moves to
                // the pause time.
                trackPageLeave(name);
                if (listener != null) listener.onAfterPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                logDebug(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
                startedCount--;
                if (startedCount == 0) {
                    // endSession ignores repeat calls while the session is already inactive.
                    endSession(StringDecoder.decode(new byte[]{}, ""));
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                logDebug(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private boolean isDebug(Context context) {
        // Debug logging is on only for debuggable builds.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private void logDebug(String str) {
        if (!DEBUG) return;
        Log.v(TAG, str);
    }

    private Activity getTopActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.get(activityStack.size() - 1);
        } else {
            return null;
        }
    }

    private boolean removeActivity(Activity activity) {
        boolean removed = false;
        if (activityStack != null && activityStack.size() > 0) {
            removed = activityStack.remove(activity);
        }
        return removed;
    }

    private void resetClock() {
        elapsedBaseTime = SystemClock.elapsedRealtime();
        wallBaseTime = System.currentTimeMillis();
    }

    private long currentTime() {
        // Wall time at the base plus the monotonic time elapsed since. For example, wallBase
        // 1,000,000, elapsedBase 5,000 and elapsedRealtime now 8,000 give 1,003,000. Changes to
        // the system clock after resetClock do not move the result.
        return wallBaseTime + (SystemClock.elapsedRealtime() - elapsedBaseTime);
    }

    private void startSession() {
        // just new start.
        logDebug(StringDecoder.decode(new byte[]{}, "") + sessionStartTime);
        if (listener != null) {
            listener.onSessionStart();
        }
        beginSession();
    }

    private void beginSession() {
        sessionStartTime = currentTime();
        // Reseeded on each begin from the wall clock plus elapsed realtime.
        random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());
        if (newSession) {
            // The start time and a random 0–999 are joined with no padding. A start of 5000 with
            // 42 gives "500042" and with 7 gives "50007", so ids vary in length.
            sessionId = ""
                + sessionStartTime
                + random.nextInt(1000);
            firstSessionTime = sessionStartTime;
        }
        // Resetting the heartbeat mark makes the first heartbeat report only time from this start,
        // and keeps checkSessionTimeout from firing at once.
        lastHeartbeatTime = sessionStartTime;

        sessionActive = true;
        scheduleHeartbeat();
    }

    private void checkSessionTimeout() {
        long lastUpdated = currentTime() - lastHeartbeatTime;
        // The limit is (30 + 10) * 1000 = 40,000 ms since the last heartbeat, a margin beyond one
        // heartbeat interval.
        if (lastUpdated > ((heartbeatIntervalSeconds + 10) * 1000)) {
            newSession = true;
            beginSession();
        }
    }

    private void endSession(String reason) {
        if (!sessionActive) return;

        long sessionEndTime = currentTime();
        if (listener != null) {
            // Measured from the latest beginSession, not from firstSessionTime, so a session kept
            // across restarts reports only its latest stretch.
            long duration = (sessionEndTime - sessionStartTime);
            logDebug(StringDecoder.decode(new byte[]{}, "") + reason + StringDecoder.decode(new byte[]{}, "") + duration);
            listener.onSessionEnd(sessionId, firstSessionTime, duration);
        }
        sessionActive = false;
    }

    private void trackPageLeave(String pageName) {
        try {
            if (!TextUtils.isEmpty(pageName)) {
                // A page with no recorded start makes the unboxing of null throw. The catch then
                // skips the report, but the heartbeat below is still sent.
                long arrivedTime = activityStartTimes.remove(pageName);
                long viewUsage = currentTime() - arrivedTime;
                if (listener != null) {
                    reportPageUsage(sessionId, firstSessionTime, pageName, arrivedTime, viewUsage);
                }
            }
        } catch (Exception e) {}
        sendHeartbeat();
    }

    private void reportPageUsage(String sessionId, long firstSessionTime, String pageName, long arrivedTime, long duration) {
        // Usage that arrives after the session has ended is dropped.
        if (!sessionActive) return;

        listener.onPageUsage(sessionId, firstSessionTime, pageName, arrivedTime, duration);
    }

    private void sendHeartbeat() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            long updateTime = currentTime();
            if (listener != null) {
                // Each heartbeat reports only the time since the previous heartbeat, then moves
                // the mark forward. Summing the durations gives the time covered.
                long duration = updateTime - lastHeartbeatTime;

                listener.onHeartbeat(sessionId, firstSessionTime, lastHeartbeatTime, duration);

                lastHeartbeatTime = updateTime;
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + duration);
            }
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            e.printStackTrace();
        }

        // Rescheduling happens even when there is no listener or the report failed.
        scheduleHeartbeat();
    }

    private void scheduleHeartbeat() {
        try {
            // Removing any pending task first leaves only one delayed heartbeat queued by this
            // call, and restarts its full interval.
            AppContext.getHandler().removeCallbacks(heartbeatTask);
        } catch (Exception e) {}
        try {
            AppContext.getHandler().postDelayed(heartbeatTask, (heartbeatIntervalSeconds * 1000));
        } catch (Exception e) {}
    }

    private void releaseResources() {
    }

    private void onApplicationReady(Application application) {
    }

    private class ScreenReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The last action received is stored on the receiver.
            action = intent.getAction();
            if (StringDecoder.decode(new byte[]{}, "").equals(action)) {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            } else if (StringDecoder.decode(new byte[]{}, "").equals(action)) {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // A final heartbeat is sent only if the session was still active. The session is
                // then marked inactive without onSessionEnd, which stops the heartbeat chain.
                if (sessionActive) {
                    sendHeartbeat();
                }

                sessionActive = false;
            } else if (StringDecoder.decode(new byte[]{}, "").equals(action)) {
            }
        }
    }

}
