/*
 * Package-private tracker interface. It receives records by path with a payload and a cache flag,
 * the app's lifecycle steps, and changes in the online state.
 */
package app.analytics;

import payloads.Payload;

/**
 * The tracker that {@link Analytics} hands its records and lifecycle steps to.
 */
interface LifecycleListener {
    void onMessage(String path, Payload payload, boolean cacheFlag);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onVisibilityChanged(boolean online);
}
