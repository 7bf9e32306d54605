package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' ad request (no targeting here) and its builder. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            // Builds an empty request, while the real builder can add keywords and extras.
            return new AdRequest();
        }
    }
}
