/*
 * Pairs the loaded ad with an error text; InneractiveBaseAd sets the error only when the ad is
 * null.
 */
package app.ads.core;

/**
 * What an ad request gave: the loaded ad, or why none was loaded.
 */
public class AdLoadResult<T extends AdInstance> {

    public final T ad;
    public final String error;

    public AdLoadResult(T ad, String error) {
        this.ad = ad;
        this.error = error;
    }
}
