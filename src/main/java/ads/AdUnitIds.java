/*
 * Holds two groups of ad unit ids: one for banner, interstitial and rewarded ads, and a matching
 * group for the netopt path. Each id is a public constant filled in by StringDecoder when the
 * class is first loaded, so nothing here changes after that.
 */
package ads;

import decoder.StringDecoder;

public class AdUnitIds {

    public static final String bannerUnitId;
    public static final String interstitialUnitId;
    public static final String rewardUnitId;

    static {
        // The three ids are decoded once, in declaration order. An exception from StringDecoder
        // here fails class initialization, so any later access to these constants also fails.
        bannerUnitId = StringDecoder.decode(new byte[]{
        }, "");
        interstitialUnitId = StringDecoder.decode(new byte[]{
        }, "");
        rewardUnitId = StringDecoder.decode(new byte[]{
        }, "");
    }

    // netopt
    public static final String netOptBannerUnitId;
    public static final String netOptInterstitialUnitId;
    public static final String netOptRewardUnitId;

    static {
        netOptBannerUnitId = StringDecoder.decode(new byte[]{
        }, "");
        netOptInterstitialUnitId = StringDecoder.decode(new byte[]{
        }, "");
        netOptRewardUnitId = StringDecoder.decode(new byte[]{
        }, "");
    }

}
