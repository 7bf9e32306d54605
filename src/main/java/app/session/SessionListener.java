/*
 * Callbacks for session start and end, periodic heartbeats, time spent per page, and activity
 * resume and pause. The time values passed are milliseconds.
 */
package app.session;

import android.app.Activity;

public interface SessionListener {
    void onSessionStart();

    void onHeartbeat(String sessionId, long firstSessionTime, long lastHeartbeatTime, long duration);

    void onPageUsage(String sessionId, long firstSessionTime, String pageName, long arrivedTime, long duration);

    void onSessionEnd(String sessionId, long firstSessionTime, long duration);

    void onAfterPause();

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
