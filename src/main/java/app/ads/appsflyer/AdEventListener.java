package app.ads.appsflyer;

/**
 * 应用内广告事件监听接口，定义广告生命周期及用户交互回调方法
 */
public interface AdEventListener {

    /**
     * 广告加载成功回调
     *
     * @param eventName 事件名称或标识
     */
    void onAdLoaded(String eventName);

    /**
     * 广告加载失败回调
     *
     * @param eventName 事件名称或标识
     */
    void onAdLoadFailed(String eventName);

    /**
     * 广告展示回调
     *
     * @param eventName 事件名称或标识
     */
    void onAdShow(String eventName);

    /**
     * 广告点击回调
     *
     * @param eventName 事件名称或标识
     */
    void onAdClicked(String eventName);

    /**
     * 用户获得广告奖励回调
     *
     * @param eventName 事件名称或标识
     */
    void onAdRewarded(String eventName);

    /**
     * 广告关闭回调
     *
     * @param eventName 事件名称或标识
     */
    void onAdClosed(String eventName);
}
