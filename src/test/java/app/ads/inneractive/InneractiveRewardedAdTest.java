/*
 * Robolectric test of Inneractive ads. Each constructor starts a load and reports an AdLoadResult
 * through its first callback. A loaded rewarded ad, once shown, passes itself to the reward
 * callback, and an empty spot id reports a result with no ad and an error.
 */
package app.ads.inneractive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.ads.core.AdInstance;
import app.ads.core.AdLoadResult;
import app.ads.core.InterstitialAd;
import app.ads.core.RewardedAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A loaded Inneractive rewarded ad, shown, hands its reward to its ad instance; an unfilled spot loads none. */
@RunWith(RobolectricTestRunner.class)
public class InneractiveRewardedAdTest {

    @Test
    public void rewardReachesTheLoadedInstance() {
        List<AdLoadResult<RewardedAd>> results = new ArrayList<>();
        List<AdInstance> rewarded = new ArrayList<>();
        // results collects load results, and rewarded collects the ads that grant a reward.
        new InneractiveRewardedAd("spot-1", new JSONObject(), Collections.emptyMap(), results::add, rewarded::add);
        List<AdLoadResult<InterstitialAd>> unfilled = new ArrayList<>();
        // The empty spot id is the unfilled case; its reward callback shares the rewarded list, so
        // a stray reward from it would break the single-element check.
        new InneractiveInterstitialAd("", new JSONObject(), Collections.emptyMap(), false, unfilled::add, rewarded::add);
        // Load results are posted to the main looper, so they arrive only after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        RewardedAd ad = results.get(0).ad;
        assertNotNull(ad);
        ad.show(Robolectric.buildActivity(Activity.class).setup().get());
        // Exactly one entry, and it is the shown ad itself; the unfilled interstitial added
        // nothing.
        assertEquals(Collections.singletonList(ad), rewarded);

        assertNull(unfilled.get(0).ad);
        assertNotNull(unfilled.get(0).error);
    }
}
