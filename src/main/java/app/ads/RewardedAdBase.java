/*
 * Wraps an inner rewarded item and stands in for it. Readiness, showing, refreshing and preparing
 * are passed on to the inner item. Each event the inner item raises goes to this item's own
 * listener, with the wrapper as the source. Before passing an event on, the wrapper copies the
 * inner item's ad id, so getAdId on the wrapper reads the id of the latest event. A show event
 * also marks the wrapper shown, which keeps it limited until prepare runs.
 */
package app.ads;

import android.content.Context;

import app.ads.core.AdItem;
import app.ads.core.AdListener2;

/**
 * A rewarded item that shows through an inner RewardedAd and takes its ad id and events
 * (through the anonymous listener it sets on that ad).
 */
public class RewardedAdBase extends AdItem {

    private final AdItem ad;

    public RewardedAdBase(Context context, String placement) {
        super(context, placement);
        ad = new RewardedAd(context, placement);
        ad.setListener(new AdListener2() {
            @Override
            public void onAdClicked(AdItem ad) {
                setAdId(ad.getAdId());
                // The wrapper's listener may be unset; events then still update the ad id but
                // reach no one.
                if (getListener() != null) {
                    getListener().onAdClicked(RewardedAdBase.this);
                }

            }

            @Override
            public void onAdClosed(AdItem ad) {
                setAdId(ad.getAdId());
                if (getListener() != null) {
                    getListener().onAdClosed(RewardedAdBase.this);
                }

            }

            @Override
            public void onAdRewarded(AdItem ad) {
                setAdId(ad.getAdId());
                if (getListener() != null) {
                    getListener().onAdRewarded(RewardedAdBase.this);
                }

            }

            @Override
            public void onAdShow(AdItem ad) {
                setAdId(ad.getAdId());
                // Marking comes before relaying, so the outer listener already sees isLimited as
                // true when it hears of the show.
                markShown();
                if (getListener() != null) {
                    getListener().onAdShow(RewardedAdBase.this);
                }

            }
        });
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public void show(String placement) {
        // Stored first so that getPlacement on the wrapper matches the placement the inner item is
        // shown at.
        setPlacement(placement);
        ad.show(placement);
    }

    @Override
    public void refresh() {
        super.refresh();
        ad.refresh();
    }

    @Override
    public void prepare() {
        super.prepare();
        ad.prepare();
    }
}
