/*
 * Drives AdmobAppOpenAdManager through a Robolectric activity's lifecycle and counts AppOpenAd log
 * entries as the sign that an ad was shown. The manager receives its unit map before any activity
 * exists, so the first start only triggers a fetch.
 */
package com.appsflyer.ad.ctrl.admob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app-open ad is fetched when the process starts (ON_START) and shown in the current activity
 * when the process starts again. Its unit's key is a hidden string, "" at run time.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobAppOpenAdTest {

    @Test
    public void fetchesOnStartAndShowsOnTheNextStart() {
        AdmobAppOpenAdManager.getInstance().init(RuntimeEnvironment.getApplication(), Collections.singletonMap("", "open-unit"));
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // There is no log entry after the first start, even with the looper idled, so fetching
        // alone logs nothing.
        assertEquals(0, ShadowLog.getLogsForTag("AppOpenAd").size());

        activity.pause().stop();
        // Restarting the same activity after stopping it is the second start, and the single log
        // entry shows the ad was shown once.
        activity.start();
        assertEquals(1, ShadowLog.getLogsForTag("AppOpenAd").size());
    }
}
