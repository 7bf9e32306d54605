package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber (Inneractive) SDK's rewarded listener: the user earned the reward of the ad spot. */
public interface InneractiveFullScreenAdRewardedListener {
    void onAdRewarded(InneractiveAdSpot adSpot);
}
