/*
 * Keeps one bottom banner per process, built over an AppLovin MAX banner wrapper. A caller sets
 * the placement and listener, then calls attach with the hosting activity; attach computes the
 * banner size and starts a load through hideBannerAd, and showBannerAd later adds the loaded view
 * to the screen and starts auto-refresh. The wrapper's callbacks update the shared loadFailed
 * flag, which the next showBannerAd checks to drop the banner and load again. Changing the
 * placement posts the same drop-and-reload to the main handler.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import core.ActivityHolder;
import util.StringDecoder;
import ads.wrapper.BannerAdWrapper;

public class BannerManager {

    private static String TAG = "";

    static {
        TAG = StringDecoder.d(new byte[]{}, "");
    }

    private static final BannerManager INSTANCE = new BannerManager();

    private Activity activity = null;
    private ViewGroup container = null;
    /**
     * Static, so the current banner outlives activity changes until hideBannerAd recycles it; null
     * means nothing is loaded or loading.
     */
    private static BannerAdWrapper bannerAd;
    private int height;
    private int width;

    private AdCallback listener = null;
    private String placement = "";

    /**
     * Set by the wrapper's load-failure callback and cleared at the start of each load; while
     * true, showBannerAd reloads instead of showing.
     */
    private boolean loadFailed = false;

    private BannerManager() {
    }

    public static BannerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before showBannerAd: isAvailable and the layout size both depend on the activity
     * and dimensions stored here.
     */
    public void attach(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;

        // a banner made for an earlier activity is dropped, and one for this activity loads
        hideBannerAd();

        width = activity.getResources().getDisplayMetrics().widthPixels;
        // Height follows width at a 6.4 ratio, truncated; a 1080 px wide screen gives 1080 / 6.4 =
        // 168.75, so 168 px.
        height = (int) (width / 6.4f); // Standard size banner aspect ratio

    }

    /**
     * Returns early without a request when the placement is empty or equals the decoded reserved
     * value; otherwise builds one wrapper and forwards its events to the AdCallback listener.
     */
    private void loadAd() {

        if (TextUtils.isEmpty(placement)) {
            Log.e(TAG, StringDecoder.d(new byte[]{}, ""));
            return;
        }
        if (TextUtils.equals(placement, StringDecoder.d(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.d(new byte[]{}, ""));
            return;
        }

        loadFailed = false;

        // An existing banner is kept, so repeated calls never start a second request; hideBannerAd
        // clears this field first when a fresh load is wanted.
        if (bannerAd != null) {
            return;
        }

        bannerAd = new BannerAdWrapper(placement, activity);
        bannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded("");
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                loadFailed = true;
                Log.e(StringDecoder.d(new byte[]{}, ""), StringDecoder.d(new byte[]{}, "") + maxError.getAdLoadFailureInfo());
                if (listener != null) {
                    listener.onAdLoadFailed("");
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdShow("");
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClosed("");
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClicked("");
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });
        bannerAd.loadAd();
    }

    /**
     * Only checks that attach has stored an activity; the container may still be null.
     */
    private boolean isAvailable() {
        return activity != null ;
    }

    public void showBannerAd(int dp) {

        // A failed banner is recycled and a new load begins, so a later call can show it once that
        // load succeeds.
        if (loadFailed) {
            hideBannerAd();
            return;
        }

        if (bannerAd == null || !isAvailable()) {
            return;
        }

        // A view that already has a parent is on screen; adding it again would make addView throw,
        // so the call stops here.
        if (bannerAd.getView().getParent() != null) {
            return;
        }

        // FrameLayout and RelativeLayout containers get the banner pinned to the bottom; any other
        // container, or none, falls back to adding it over the activity content, centred at the
        // bottom.
        if (container != null) {
            if (container instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM);
                container.addView(bannerAd.getView(), params);
            } else if (container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                container.addView(bannerAd.getView(), params);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.bottomMargin = 0;
                params.gravity = Gravity.CENTER|Gravity.BOTTOM;
                activity.addContentView(bannerAd.getView(), params);
            }
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.bottomMargin = 0;
            params.gravity = Gravity.CENTER|Gravity.BOTTOM;
            activity.addContentView(bannerAd.getView(), params);
        }

        bannerAd.startAutoRefresh();
    }

    /**
     * Releases the current banner, then immediately starts a replacement load if an activity is
     * attached, so "hide" also prepares the next banner.
     */
    public void hideBannerAd() {
        if (bannerAd != null) {
            bannerAd.recycle();
            bannerAd.clean();
            bannerAd = null;
        }
        if (isAvailable()) {
            loadAd();
        }
    }

    public BannerManager setListener(AdCallback listener) {
        this.listener = listener;
        return this;
    }

    public BannerManager setPlacement(String adUnit) {
        this.placement = adUnit;
        return this;
    }

    /**
     * Empty or unchanged ad units return without doing anything; a new one replaces the placement
     * and reloads on the handler's thread rather than the caller's.
     */
    public BannerManager changePlacement(String adUnit) {
        if (TextUtils.isEmpty(adUnit)) {
            Log.v(TAG, StringDecoder.d(new byte[]{}, ""));
            return this;
        }
        if (TextUtils.equals(adUnit, placement)) {
            Log.v(TAG, StringDecoder.d(new byte[]{}, ""));
            return this;
        }
        placement = adUnit;

        Log.v(TAG, StringDecoder.d(new byte[]{}, ""));
        ActivityHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                hideBannerAd();
            }
        });
        return this;
    }
}
