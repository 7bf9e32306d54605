package com.applovin.sdk;

/** Stand-in for AppLovin's SDK settings: the verbose logging switch. */
public class AppLovinSdkSettings {
    private boolean verboseLogging;

    public void setVerboseLogging(boolean verboseLogging) {
        // Only stored here, while the real setting turns on the SDK's verbose logs.
        this.verboseLogging = verboseLogging;
    }

    public boolean isVerboseLoggingEnabled() {
        return verboseLogging;
    }
}
