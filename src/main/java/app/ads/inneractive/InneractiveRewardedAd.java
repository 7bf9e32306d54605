/*
 * Rewarded-ad variant of InneractiveBaseAd. It always passes false for the base class's cache
 * flag, which the interstitial variant takes from its caller. It registers itself on the inherited
 * unitController as the rewarded listener. When that controller reports a reward, it calls
 * onReward on the current adInstance.
 */
package app.ads.inneractive;

import app.ads.core.AdLifecycleListener;
import app.ads.core.AdLoadResult;
import app.ads.core.AdRequestCallback;
import app.ads.core.RewardedAdListener;
import app.ads.core.RewardedAd;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * Inneractive 激励广告实现类，继承基础广告类，实现激励视频广告加载与奖励回调
 */
public class InneractiveRewardedAd extends InneractiveBaseAd<RewardedAd> implements RewardedAdListener, InneractiveFullScreenAdRewardedListener {

    /**
     * 构造函数：初始化激励广告实例
     *
     * @param adId      广告ID
     * @param priority  广告优先级
     * @param extras    额外参数
     * @param callback  加载回调
     * @param listener  广告实例监听器
     */
    public InneractiveRewardedAd(String adId, JSONObject priority, Map<String, String> extras,
                                 AdRequestCallback<AdLoadResult<RewardedAd>> callback, AdLifecycleListener listener) {
        // unitController is dereferenced right after super, so the base constructor must already
        // have set it; this call cannot be moved above super.
        super(adId, priority, extras, false, callback, listener);
        // 设置激励回调监听
        unitController.setRewardedListener(this);
    }

    /**
     * 激励广告完成回调，通知用户获得奖励
     *
     * @param inneractiveAdSpot 完成的广告对象
     */
    @Override
    public void onAdRewarded(InneractiveAdSpot inneractiveAdSpot) {
        // If adInstance is null when the reward arrives, the reward is dropped with no retry or
        // error.
        if (adInstance != null) {
            adInstance.onReward();
        }
    }
}
