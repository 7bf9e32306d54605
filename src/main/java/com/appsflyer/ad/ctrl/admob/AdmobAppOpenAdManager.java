/*
 * Keeps one process-wide manager that turns a configuration map into an AdmobAppOpenAd. init reads
 * the app-open unit id from the map and, when it is usable, recycles any earlier instance and
 * creates a new one that registers itself.
 */
package com.appsflyer.ad.ctrl.admob;

import android.app.Application;
import android.text.TextUtils;

import java.util.Map;

public class AdmobAppOpenAdManager {

    private final String TAG = p.StringDecoder.d(new byte[]{}, "");
    private static AdmobAppOpenAdManager instance;
    private AdmobAppOpenAd adInstance = null;

    private AdmobAppOpenAdManager() {
    }

    public static AdmobAppOpenAdManager getInstance() {
        if (instance == null) {
            instance = new AdmobAppOpenAdManager();
        }
        return instance;
    }

    public void init(Application application, Map<String, String> map) {
        if (map != null) {
            String appOpenUnitId = map.get(p.StringDecoder.d(new byte[]{}, ""));
            if (!TextUtils.isEmpty(appOpenUnitId) && !TextUtils.equals(appOpenUnitId, p.StringDecoder.d(new byte[]{}, ""))) {
                // Recycling first removes the old instance's lifecycle registrations, so two
                // instances don't both react to the foreground.
                if (adInstance != null) {
                    adInstance.recycle();
                }
                adInstance = new AdmobAppOpenAd(application, appOpenUnitId);
            }
        }
    }

}
