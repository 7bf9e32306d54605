package com.appsflyer.independent.ad;

import app.ads.events.AdEventListener;

/**
 * Listener of one ad format (banner, interstitial or rewarded video) handed to AppsFlyerLib.
 */
public interface AdListener extends AdEventListener {
}
