package app.ads.inneractive;

import app.ads.core.AdLifecycleListener;
import app.ads.core.AdLoadResult;
import app.ads.core.AdRequestCallback;
import app.ads.core.InterstitialAd;
import app.ads.core.InterstitialAdListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * Inneractive 插屏广告实现类，继承基础广告类，实现插屏广告加载和管理
 */
public class InneractiveInterstitialAd extends InneractiveBaseAd<InterstitialAd> implements InterstitialAdListener {

    /**
     * 构造函数：初始化插屏广告实例
     *
     * @param adId      广告ID
     * @param priority  广告优先级
     * @param extras    额外参数
     * @param useCache  是否使用缓存
     * @param callback  加载回调
     * @param listener  广告实例监听器
     */
    public InneractiveInterstitialAd(String adId, JSONObject priority, Map<String, String> extras, boolean useCache,
                                     AdRequestCallback<AdLoadResult<InterstitialAd>> callback, AdLifecycleListener listener) {
        super(adId, priority, extras, useCache, callback, listener);
    }
}
