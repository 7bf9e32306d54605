package com.lantafen.solitaire.popcard;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.installreferrer.api.InstallReferrerClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppState;
import app.util.SystemUtils;
import codec.StringDecoder;

/** Job 19: the referrer (cut to 1024 chars) is stored and handed to AppState.listener once. */
@RunWith(RobolectricTestRunner.class)
public class ReferrerTrackerTest {

    @Test
    public void handsTheReferrerToTheListenerOnce() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        AppState.setListener(got::add);
        StringBuilder referrer = new StringBuilder("utm_source=");
        while (referrer.length() < 1100) {
            referrer.append('x');
        }
        InstallReferrerClient.setReferrer(referrer.toString());
        try {
            ReferrerTracker.getInstance().init(app);
            ReferrerTracker.getInstance().init(app);
        } finally {
            InstallReferrerClient.setReferrer(null);
        }
        assertEquals(1, got.size());
        assertEquals(referrer.substring(0, 1024), got.get(0));
        assertEquals(got.get(0), SystemUtils.getString(app, StringDecoder.f(new byte[]{}, ""), ""));
    }
}
