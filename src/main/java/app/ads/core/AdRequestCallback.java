/*
 * Receives the result of an ad request; InneractiveBaseAd delivers it on the main thread.
 */
package app.ads.core;

/**
 * Answer of an ad request.
 */
public interface AdRequestCallback<R> {

    void onResult(R result);
}
