/*
 * Runs BillingManager against a test BillingClient that holds product details added before init
 * and whose static paying flag decides whether a purchase succeeds or is cancelled. setUp
 * registers one in-app and one subscription product, starts the manager on a fresh activity with a
 * callback that records each call as a string, and queries both products, so each test begins with
 * "details" in the list. Purchases are also checked for their Adjust revenue event and their
 * SdkCore log line. tearDown clears the paying flag so it does not carry into the next test.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import analytics.adjust.AdjustTracker;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BillingManagerTest {
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The product JSON gives price strings and micros: 990000 micros is 0.99 of the currency,
        // the revenue later checked on the Adjust event.
        BillingClient.addSkuDetails(new SkuDetails("{productId:gems,type:inapp,price:'$0.99',original_price:'$1.99',"
                + "price_amount_micros:990000,price_currency_code:USD}"));
        // The subscription has no original_price entry, unlike the gems product.
        BillingClient.addSkuDetails(new SkuDetails("{productId:vip,type:subs,price:'$4.99',price_amount_micros:4990000,price_currency_code:USD}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager.init(activity, new BillingCallback() {
            public void onBillingPurchasesResult(int responseCode) { calls.add("result " + responseCode); }
            public void onBillingSubscribePurchased(String isAutoPay) { calls.add("subs " + isAutoPay); }
            public void onBillingQueryItemDetailsFinished() { calls.add("details"); }
            public void onBillingIapPurchased(String json, String signature) { calls.add("iap " + json + " " + signature); }
        });
        BillingManager.queryProductDetails(new String[]{"gems"}, new String[]{"vip"});
    }

    @After
    public void tearDown() {
        BillingClient.setPaying(false);
    }

    @Test
    public void queriesAndBuysThroughTheStore() {
        assertTrue(BillingManager.isBillingInitSuccess());
        assertEquals(Collections.singletonList("details"), calls);
        assertEquals("$0.99", BillingManager.getProductPrice("gems"));
        assertEquals("$1.99", BillingManager.getProductOriginalPrice("gems"));
        assertEquals(990000L, BillingManager.getPriceAmountMicros("gems"));
        assertEquals("USD", BillingManager.getPriceCurrencyCode("gems"));

        BillingManager.launchBillingFlow("gems");
        // With paying off, the store answers response code 1 and no purchase callback follows,
        // hence only two calls in all.
        assertEquals("result 1", calls.get(1)); // the unpaid store cancels
        assertEquals(2, calls.size());

        AdjustTracker.init(RuntimeEnvironment.getApplication(), "app");
        // The map sends the event key the tracker looks up to the token "tok", which the tracked
        // event must carry.
        AdjustTracker.setEventTokenMap(Collections.singletonMap("", "tok")); // the purchase events' key is hidden: ""
        BillingClient.setPaying(true);
        BillingManager.launchBillingFlow("gems");
        assertEquals("result 0", calls.get(2));
        // The purchase JSON comes first and a signature with no spaces second, matching the
        // callback's json-then-signature order.
        assertTrue(calls.get(3).matches("iap \\{.*\"productId\":\"gems\".*\\} \\S+"));
        AdjustEvent event = Adjust.getTrackedEvents().get(Adjust.getTrackedEvents().size() - 1);
        assertEquals("tok", event.eventToken);
        // Revenue 0.99 is the 990000 micros divided by one million.
        assertEquals(0.99, event.revenue, 1e-9);
        // The order id comes from the test purchase, whose ids start with "GPA.".
        assertTrue(event.orderId.startsWith("GPA."));
        // The SdkCore line joins price, currency code and micros with nothing between them: $0.99,
        // USD, 990000.
        assertTrue(ShadowLog.getLogsForTag("SdkCore").stream().anyMatch(log -> log.msg.equals("onEvent  $0.99USD990000")));

        // the subscription type is told by a hidden string (""), so a subscription is consumed as in-app
        BillingManager.launchBillingFlow("vip");
        // Index 5 skips the result entry that comes first in each flow, just as the gems purchase
        // produced entries 2 and 3.
        assertTrue(calls.get(5).startsWith("iap {") && calls.get(5).contains("\"vip\""));
    }

    @Test
    public void grantsOnlyWhatTheStoreSoldOnce() {
        BillingClient.setPaying(true);
        BillingManager.launchBillingFlow("coins"); // not in the catalogue
        // An unknown product starts no flow, so the list still holds only the "details" entry.
        assertEquals(1, calls.size());

        BillingManager.launchBillingFlow("gems");
        assertTrue(calls.get(2).startsWith("iap "));
        BillingManager.queryPurchaseHistory(); // replays the consumed purchase: the store refuses a second consume
        // Trace: details, result 0 and iap come from the gems purchase, and the replay adds two
        // more result 0 entries but no second iap, so nothing is granted twice.
        assertEquals(Arrays.asList("result 0", "result 0"), calls.subList(3, calls.size()));
    }
}
