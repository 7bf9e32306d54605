package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for Fyber's (Inneractive's) full-screen ad spot with its unit controller (an ad service, not
 * rebuilt): requesting a spot id that is not empty fills the spot, an empty one does not; showing a filled
 * spot logs it under the tag "InneractiveAdSpot" and rewards the user through the rewarded listener, if any.
 */
public class InneractiveAdSpot {
    private InneractiveFullScreenAdRewardedListener rewardedListener;
    private boolean ready;

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener rewardedListener) {
        this.rewardedListener = rewardedListener;
    }

    public void requestAd(String spotId) {
        // Filled at once from the id alone here, while the real spot fetches an ad over the
        // network.
        ready = !TextUtils.isEmpty(spotId);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        Log.i("InneractiveAdSpot", "show in " + activity.getLocalClassName());
        if (rewardedListener != null) {
            rewardedListener.onAdRewarded(this);
        }
    }
}
