/*
 * Wraps the shared RewardedVideoManager instance as an AdItem. The constructor registers a
 * callback on the manager that forwards show, click, reward and close events to this item's own
 * listener, passing this item rather than the manager's string id. Readiness checks and showing go
 * straight to the manager.
 */
package app.ads;

import android.content.Context;

import ads.AdCallback;
import ads.RewardedVideoManager;
import app.ads.core.AdItem;
import app.strings.StringDecoder;

public class RewardedAd extends AdItem {

    public RewardedAd(final Context context, String placement) {
        super(context, placement);
        setAdId(StringDecoder.decode(new byte[]{}, ""));
        // The callback is registered on the process-wide manager instance, so events reach this
        // object only while this callback stays registered there.
        RewardedVideoManager.getInstance().setListener(new AdCallback() {
            @Override
            public void onAdLoaded(String pid) {
            }

            @Override
            public void onAdLoadFailed(String pid) {
            }

            @Override
            public void onAdShow(String pid) {
                // The placement reported by the manager is stored and the item marked shown before
                // the listener runs, so the listener already sees the updated state.
                setPlacement(pid);
                markShown();
                if (getListener() != null) {
                    getListener().onAdShow(RewardedAd.this);
                }
            }

            @Override
            public void onAdClicked(String pid) {
                if (getListener() != null) {
                    getListener().onAdClicked(RewardedAd.this);
                }
            }

            @Override
            public void onAdRewarded(String pid) {
                if (getListener() != null) {
                    getListener().onAdRewarded(RewardedAd.this);
                }
            }

            @Override
            public void onAdClosed(String pid) {
                if (getListener() != null) {
                    getListener().onAdClosed(RewardedAd.this);
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // Readiness is asked with an empty id, not with this item's placement.
        return RewardedVideoManager.getInstance().hasRewardedVideo("");
    }

    @Override
    public void show(String sceneId) {
        // The scene id is stored as the placement before the request, so it is already set if the
        // show callback arrives during the call.
        setPlacement(sceneId);
        RewardedVideoManager.getInstance().showRewardedVideo(sceneId);
    }

}
