/*
 * Notified after a non-empty install referrer has been reported and stored.
 */
package app.referrer;

public interface InstallReferrerCallback {
    void onInstallReferrer(String referrer);
}
