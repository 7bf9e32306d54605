/*
 * Singleton switch for net opt. A non-empty config text turns it on, and a null or empty one turns
 * it off. The listener is told only when the state changes. It must therefore be set before the
 * first config for that change to reach it, because a change made with no listener is not repeated
 * later. init and the activity methods do nothing.
 */
package com.appsflyer.netopt.netopt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.appsflyer.netopt.netopt.listener.NetOptListener;

/**
 * Net opt: while the game has set an ads config for it, the ads use the net opt ad units.
 * Each change is told to the listener (ads.VelmeTro switches the units). The activity steps need nothing.
 */
public class NetOptCtrl {

    private static final NetOptCtrl INSTANCE = new NetOptCtrl();

    private NetOptListener listener;
    private boolean enabled = false;

    private NetOptCtrl() {
    }

    public static NetOptCtrl getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }

    public void setNetOptListener(NetOptListener listener) {
        this.listener = listener;
    }

    public void setNetOptConfig(String name, String adsConfig) {
        boolean enable = !TextUtils.isEmpty(adsConfig);
        // Setting the same state twice, such as two non-empty configs in a row, makes no call; the
        // name argument is ignored.
        if (enable != enabled) {
            enabled = enable;
            if (listener != null) {
                listener.onNetOptChanged(enable);
            }
        }
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
