package com.appsflyer.ad.mediation.misc;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * Stand-in for the mediation SDK of the icon and interactive ads of other networks (AdFly, OKSpin,
 * FlatAds): an ad service, not rebuilt. An icon shown is a plain placeholder view at the given place and
 * size in the activity handed to init; hiding removes it. A zone is ready once it was loaded; opening an
 * interactive ad of a ready zone logs it under the tag "MediationMiscSdk", as are the configs.
 */
public class MediationMiscSdk {
    private static final String TAG = "MediationMiscSdk";
    private static final Map<String, View> icons = new HashMap<>();
    private static final Set<String> loaded = new HashSet<>();
    private static Activity activity;

    public static void init(Application application, Map<String, String> config, boolean newDay) {
        Log.i(TAG, "init " + config.keySet() + " new day " + newDay);
    }

    public static void init(Activity current) {
        activity = current;
    }

    public static void setSdkPriority(JSONArray priority) {
        Log.i(TAG, "sdk priority " + priority);
    }

    public static void setIconAdConfig(JSONArray config) {
        Log.i(TAG, "icon ad config " + config);
    }

    private static void showIcon(String zoneId, int x, int y, int width, int height) {
        hideIcon(zoneId);
        if (activity == null) {
            return;
        }
        View icon = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        activity.addContentView(icon, params);
        icons.put(zoneId, icon);
    }

    private static void hideIcon(String zoneId) {
        View icon = icons.remove(zoneId);
        if (icon != null && icon.getParent() != null) {
            ((ViewGroup) icon.getParent()).removeView(icon);
        }
    }

    public static void adFlyShowIconAd(String zoneId, int x, int y, int width, int height, boolean isLandscape) {
        showIcon(zoneId, x, y, width, height);
    }

    public static void adFlyHideIconAd(String zoneId) {
        hideIcon(zoneId);
    }

    public static void okSpinLoadIconAd(String zoneId) {
        loaded.add(zoneId);
    }

    public static boolean okSpinIsIconReady(String zoneId) {
        return loaded.contains(zoneId);
    }

    public static void okSpinShowIconAd(String zoneId, int x, int y, int width, int height) {
        if (loaded.contains(zoneId)) {
            showIcon(zoneId, x, y, width, height);
        }
    }

    public static void okSpinHideIconAd(String zoneId) {
        hideIcon(zoneId);
    }

    public static boolean okSpinIsInteractiveReady(String zoneId) {
        return loaded.contains(zoneId);
    }

    public static void okSpinOpenInteractive(String zoneId) {
        if (loaded.contains(zoneId)) {
            Log.i(TAG, "open interactive " + zoneId);
        }
    }

    public static void flatAdsShowIconAd(String zoneId, int x, int y, int width, int height) {
        showIcon(zoneId, x, y, width, height);
    }

    public static void flatAdsHideIconAd(String zoneId) {
        hideIcon(zoneId);
    }
}
