/*
 * Base state of a rewarded ad source. Subclasses say whether they are ready and how they show.
 * This class keeps the ad unit, fixed at construction, the current placement, the latest ad id,
 * the priorities and a shown flag. isPreferred needs a ready item that is not shown, so a shown
 * item stays out until prepare clears the flag. By default refresh does only that.
 */
package app.ads.core;

import android.content.Context;

/**
 * One rewarded ad source of the rewarded video manager: the ad unit it was made for, the placement
 * it was last shown at, its priorities from the ad config and its listener.
 * An item without a priority (-1) is a fallback; a shown item is limited until it is prepared again.
 */
public abstract class AdItem {

    private final String adUnit;
    private String placement;
    /**
     * Empty until a subclass or a wrapper sets it from an ad event.
     */
    private String adId = "";
    private int priority = -1;
    private int subPriority = -1;
    private boolean shown = false;
    private AdListener2 listener;

    public AdItem(Context context, String placement) {
        // Both fields start from the same argument, but only placement changes later, through
        // setPlacement.
        this.adUnit = placement;
        this.placement = placement;
    }

    public abstract boolean isReady();

    public abstract void show(String placement);

    /** Loads the item again after the ad config changed. */
    public void refresh() {
        prepare();
    }

    /** Makes a shown item available again; its ad reloads by itself. */
    public void prepare() {
        shown = false;
    }

    public boolean isPreferred() {
        return isReady() && !isLimited();
    }

    public boolean isFallback() {
        return priority < 0;
    }

    public boolean isLimited() {
        return shown;
    }

    public void markShown() {
        shown = true;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSubPriority(int subPriority) {
        this.subPriority = subPriority;
    }

    public AdListener2 getListener() {
        return listener;
    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }
}
