/*
 * Wraps a MaxAdView banner. The constructor installs its own view and revenue listeners, which
 * forward every callback to the optional client listeners and also log display, click and revenue
 * through AdTracker. The client listener fields are read when each callback fires, so setListener
 * and setRevenueListener work at any time, and a null listener just skips forwarding. Usual use is
 * addToLayout, loadAd, then recycle to detach and clean to destroy. On each load, auto refresh is
 * stopped or restarted depending on whether the view has a parent.
 */
package ads.wrapper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import strings.StringDecoder;

public class BannerAdWrapper {
    private MaxAdView adView = null;

    private MaxAdViewAdListener viewListener;

    private MaxAdRevenueListener revenueListener;

    /**
     * Tracks the last start or stop made through this wrapper. It starts true, so a first load
     * while attached does not call startAutoRefresh again.
     */
    private boolean autoRefreshEnabled = true;

    public BannerAdWrapper(String id, Activity activity) {
        adView = new MaxAdView(id, activity);

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                if (viewListener != null) {
                    viewListener.onAdExpanded(ad);
                }
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (viewListener != null) {
                    viewListener.onAdCollapsed(ad);
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Auto refresh only runs while the ad view is attached to a parent
                if (!isVisible()) {
                    stopAutoRefresh();
                } else {
                    // Restarts only after an earlier stop: a load while detached stops refresh and
                    // sets the flag false, and the next load after attaching restarts it and sets
                    // the flag true.
                    if (!autoRefreshEnabled) {
                        startAutoRefresh();
                    }
                }

                // The client is notified after the refresh state has been adjusted, so it sees the
                // updated state.
                if (viewListener != null) {
                    viewListener.onAdLoaded(ad);
                }

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (viewListener != null) {
                    viewListener.onAdLoadFailed(adUnitId, error);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (viewListener != null) {
                    viewListener.onAdDisplayed(ad);
                }

                // Display is logged after the client callback, so an exception thrown by the
                // client listener would skip this log.
                AdTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (viewListener != null) {
                    viewListener.onAdHidden(ad);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (viewListener != null) {
                    viewListener.onAdClicked(ad);
                }

                // Clicks are both forwarded and logged, while expand, collapse, hide and the two
                // failure callbacks are only forwarded.
                AdTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (viewListener != null) {
                    viewListener.onAdDisplayFailed(ad, error);
                }
            }
        });

        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }

                // Every paid revenue event is logged, whether or not a client revenue listener is
                // set.
                AdTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    public void setListener(MaxAdViewAdListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * w and h become FrameLayout layout params, so they may be pixel sizes or MATCH_PARENT and
     * WRAP_CONTENT.
     */
    public void addToLayout(FrameLayout layout, int w, int h) {
        layout.addView(adView, new FrameLayout.LayoutParams(w, h));
    }

    /**
     * Attachment is judged only by having a parent; any exception from getParent counts as
     * detached.
     */
    private boolean isVisible() {
        if (adView != null) {
            try {
                return adView.getParent() != null;
            } catch (Exception e) {
            }
        }

        return false;
    }

    public void loadAd() {
        if (adView != null) {
            adView.loadAd();
        }
    }

    /**
     * The flag changes only when a view exists, keeping it in step with the calls actually made on
     * the view.
     */
    public void stopAutoRefresh() {
        if (adView != null) {
            adView.stopAutoRefresh();
            autoRefreshEnabled = false;
        }
    }

    public void startAutoRefresh() {
        if (adView != null) {
            adView.startAutoRefresh();
            autoRefreshEnabled = true;
        }
    }

    /**
     * Unlike the other methods, this has no null check, and it returns null while the banner is
     * detached.
     */
    public ViewParent getParent() {
        return adView.getParent();
    }

    public View getView() {
        return adView;
    }

    /**
     * Stops refresh before detaching, so no refresh runs on a view without a parent; the view
     * stays alive and can be re-added with addToLayout.
     */
    public void recycle() {
        stopAutoRefresh();
        if (adView != null) {
            try {
                // The parent is cast to ViewGroup, and any exception from the cast or from
                // removeView is ignored.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Destroys the SDK view, but adView still refers to it afterwards, so the null checks in the
     * other methods still pass.
     */
    public void clean() {
        if (adView != null) {
            adView.destroy();
        }
    }
}
