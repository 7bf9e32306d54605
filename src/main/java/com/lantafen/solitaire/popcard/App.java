/*
 * Application class that stores itself in the static instance and starts the AppsFlyerBridge. It
 * then runs the app init callback, registers itself for activity lifecycle events and starts the
 * referrer tracker. Of the activity events, only pause and resume are forwarded to the callbacks;
 * the others are ignored. UID and INVITE_CODE are static fields that other code fills in, and one
 * Gson instance is shared through getGson.
 */
package com.lantafen.solitaire.popcard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.gson.Gson;

import app.ads.appsflyer.AppsFlyerBridge;

public class App extends Application implements Application.ActivityLifecycleCallbacks {
    public static App instance;
    public static String UID = "";
    public static String INVITE_CODE = "";

    private static final Gson gson = new Gson();
    private final AppCallbacks callbacks = new DefaultAppCallbacks();

    public static Gson getGson() {
        return gson;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppsFlyerBridge.getInstance().init(this);
        callbacks.onAppInit(this);
        registerActivityLifecycleCallbacks(this);
        ReferrerTracker.getInstance().init(this);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        callbacks.onActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        callbacks.onActivityResumed(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
