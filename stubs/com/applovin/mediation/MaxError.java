package com.applovin.mediation;

/** Stand-in for AppLovin MAX's error: why an ad failed to load or show. */
public class MaxError {
    private final String info;

    public MaxError(String info) {
        this.info = info;
    }

    /**
     * Only the failure info is kept here, while the real error also gives a code and a message.
     */
    public String getAdLoadFailureInfo() {
        return info;
    }
}
