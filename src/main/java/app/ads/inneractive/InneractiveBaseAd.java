/*
 * Requests an Inneractive ad spot as soon as the object is built. If the spot reports ready at
 * once, the object wraps itself in a RewardedAd when the subclass implements RewardedAdListener,
 * and in an InterstitialAd otherwise. In both cases the load result is posted to the main thread,
 * so the callback always comes asynchronously, even on no fill. Showing later comes back through
 * AdInstance.show to onShow, which hands the activity to the ad spot.
 */
package app.ads.inneractive;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.ads.core.AdInstance;
import app.ads.core.AdLifecycleListener;
import app.ads.core.AdLoadResult;
import app.ads.core.AdRequestCallback;
import app.ads.core.InterstitialAd;
import app.ads.core.InterstitialAdListener;
import app.ads.core.RewardedAd;
import app.ads.core.RewardedAdListener;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.util.Map;

import org.json.JSONObject;

/**
 * Inneractive 广告基础类：请求广告位，填充后生成广告实例（激励或插屏）并在主线程回调加载结果，展示时交给广告位
 */
public abstract class InneractiveBaseAd<T extends AdInstance> implements InterstitialAdListener {

    protected final InneractiveAdSpot unitController = new InneractiveAdSpot();
    protected T adInstance;

    @SuppressWarnings("unchecked")
    protected InneractiveBaseAd(String adId, JSONObject priority, Map<String, String> extras, boolean useCache,
                                final AdRequestCallback<AdLoadResult<T>> callback, AdLifecycleListener listener) {
        unitController.requestAd(adId);
        if (unitController.isReady()) {
            // The cast is unchecked, so a subclass must choose a type parameter that matches the
            // adapter interface it implements. Otherwise callers get a ClassCastException when
            // they use the ad.
            adInstance = (T) (this instanceof RewardedAdListener
                    ? new RewardedAd((RewardedAdListener) this, listener) : new InterstitialAd(this, listener));
        }
        // The error text is set only when no instance was made, and it names the requested ad id.
        final AdLoadResult<T> result = new AdLoadResult<>(adInstance, adInstance == null ? "no fill: " + adId : null);
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }

    @Override
    public void onShow(Activity activity) {
        unitController.showAd(activity);
    }
}
