package ads.wrapper;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import strings.StringDecoder;

public class InterstitialAdWrapper {
    private MaxInterstitialAd interstitialAd;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public InterstitialAdWrapper(String id, Activity activity) {
        interstitialAd = new MaxInterstitialAd(id, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd MaxAd) {
                if (listener != null) {
                    listener.onAdLoaded(MaxAd);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError MaxError) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, MaxError);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd MaxAd) {
                if (listener != null) {
                    listener.onAdDisplayed(MaxAd);
                }

                AdTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), MaxAd);
            }

            @Override
            public void onAdHidden(MaxAd MaxAd) {
                if (listener != null) {
                    listener.onAdHidden(MaxAd);
                }
                AdTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), MaxAd);
            }

            @Override
            public void onAdClicked(MaxAd MaxAd) {
                if (listener != null) {
                    listener.onAdClicked(MaxAd);
                }
                AdTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), MaxAd);
            }

            @Override
            public void onAdDisplayFailed(MaxAd MaxAd, MaxError MaxError) {
                if (listener != null) {
                    listener.onAdDisplayFailed(MaxAd, MaxError);
                }
            }
        });

        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd MaxAd) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(MaxAd);
                }
                AdTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), MaxAd);
            }
        });
    }

    public boolean isReady() {
        return interstitialAd.isReady();
    }

    public void loadAd() {
        interstitialAd.loadAd();
    }

    public void showAd() {
        interstitialAd.showAd();
    }

    public void showAd(String placement) {
        interstitialAd.showAd(placement);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }
}
