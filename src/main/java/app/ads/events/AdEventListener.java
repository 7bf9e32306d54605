/*
 * Receives ad lifecycle events, each identified only by a placement id string.
 */
package app.ads.events;

public interface AdEventListener {
   void onAdClicked(String placementId);

   void onAdClosed(String placementId);

   void onAdLoadFailed(String placementId);

   void onAdLoaded(String placementId);

   void onAdRewarded(String placementId);

   void onAdShow(String placementId);
}
