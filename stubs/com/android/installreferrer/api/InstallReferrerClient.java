package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Google Play's Install Referrer client. There is no Play Store here: the service is
 * unavailable unless a test hands in a referrer with {@link #setReferrer}, then the connection
 * succeeds with it. As Play's client, it answers later, on the main thread. It never reports a
 * disconnection by itself.
 */
public class InstallReferrerClient {
    private static final String TAG = "InstallReferrer";
    private static ReferrerDetails referrer;

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Hands in the referrer the store would answer (clicked and installed now); null: none.
     */
    public static void setReferrer(String installReferrer) {
        long now = System.currentTimeMillis() / 1000;
        referrer = installReferrer == null ? null : new ReferrerDetails(installReferrer, now, now);
    }

    public void startConnection(InstallReferrerStateListener listener) {
        int code = referrer != null ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE;
        Log.i(TAG, "startConnection " + code);
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstallReferrerSetupFinished(code));
    }

    public ReferrerDetails getInstallReferrer() {
        // Answers without a connection and may give null; Play's client throws
        // IllegalStateException when not connected.
        return referrer;
    }

    public void endConnection() {
        // Only logs; the real client unbinds from the Play Store service.
        Log.i(TAG, "endConnection");
    }
}
