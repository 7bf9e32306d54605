package app.ads;

import android.content.Context;

import app.ads.core.AdItem;

/**
 * A rewarded item that shows through an inner RewardedAd and takes its ad id and events
 * (through RewardedAdBase$1). It has no inner or anonymous class: RewardedAdBase$1 is its own file.
 */
public class RewardedAdBase extends AdItem {

    private final AdItem ad;

    public RewardedAdBase(Context context, String placement) {
        super(context, placement);
        ad = new RewardedAd(context, placement);
        ad.setListener(new RewardedAdBase$1(this));
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public void show(String placement) {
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
