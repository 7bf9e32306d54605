package com.adjust.sdk;

import android.content.Context;

/**
 * Stand-in for the Adjust SDK's config: the app token, environment and attribution listener, kept
 * for {@link Adjust}.
 */
public class AdjustConfig {
    final String appToken;
    final String environment;
    OnAttributionChangedListener attributionListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    /**
     * Ignored here; the real config sets how much the SDK logs.
     */
    public void setLogLevel(LogLevel logLevel) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.attributionListener = listener;
    }
}
