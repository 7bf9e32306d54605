package ads;

public interface AdCallback {

    /**
     * Ad loaded
     *
     * @param place placement of ad
     */
    void onAdLoaded(String place);

    /**
     * Load ad error
     *
     * @param place placement of ad
     */
    void onAdLoadFailed(String place);

    /**
     * @param place placement of ad
     */
    void onAdShow(String place);

    /**
     * Ad click
     *
     * @param place placement of ad
     */
    void onAdClicked(String place);

    /**
     * Ad Rewarded
     *
     * @param place placement of ad
     */
    void onAdRewarded(String place);

    /**
     * @param place placement of ad
     */
    void onAdClosed(String place);

}
