package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Play Billing's BillingClient, a store that answers unpaid. It connects; its catalogue
 * holds only the SkuDetails a test adds ({@link #addSkuDetails}); a purchase flow answers USER_CANCELED
 * through the purchases listener unless a test's own call ({@link #setPaying}) made the store pay, and
 * only what it sold can be queried, consumed (once) or acknowledged. Listeners are answered at once.
 */
public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<>();
    /** Every purchase sold, in order; those still owned (not consumed) by token. */
    private static final List<Purchase> sold = new ArrayList<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static boolean paying;

    private final String packageName;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.packageName = context.getPackageName();
        this.listener = listener;
    }

    /** Puts a product in the store's catalogue. */
    public static synchronized void addSkuDetails(SkuDetails details) {
        catalogue.put(details.getSku(), details);
    }

    /** Whether purchase flows are paid from now on. */
    public static synchronized void setPaying(boolean pays) {
        paying = pays;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Connects and answers OK at once, on the caller's thread; Play Billing binds to the Play
        // Store service, answers later and can fail.
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        // The feature asked for is ignored, so any feature is OK once connected; Play Billing can
        // answer FEATURE_NOT_SUPPORTED.
        return result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        // Whether the client is connected is not checked here or in the calls below; Play Billing
        // answers SERVICE_DISCONNECTED when it is not.
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.skus) {
                SkuDetails details = catalogue.get(sku);
                if (details != null && details.getType().equals(params.type)) found.add(details);
            }
        }
        responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase;
        synchronized (BillingClient.class) {
            // No purchase screen is shown and the activity is ignored, unlike Play Billing.
            if (params.skuDetails == null || !catalogue.containsKey(params.skuDetails.getSku())) {
                return result(BillingResponseCode.ITEM_UNAVAILABLE);
            }
            purchase = paying ? sell(params) : null;
        }
        if (purchase == null) {
            listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        } else {
            listener.onPurchasesUpdated(result(BillingResponseCode.OK), new ArrayList<>(Collections.singletonList(purchase)));
        }
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean consumed;
        synchronized (BillingClient.class) {
            consumed = owned.remove(params.purchaseToken) != null;
        }
        responseListener.onConsumeResponse(result(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        boolean known;
        synchronized (BillingClient.class) {
            known = owned.containsKey(params.purchaseToken);
        }
        responseListener.onAcknowledgePurchaseResponse(result(known ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned.values()) {
                if (typeOf(purchase).equals(skuType)) purchases.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), purchases);
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : sold) {
                if (typeOf(purchase).equals(skuType)) records.add(new PurchaseHistoryRecord(purchase.eh(), purchase.getSignature()));
            }
        }
        responseListener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), records);
    }

    private Purchase sell(BillingFlowParams params) {
        SkuDetails details = params.skuDetails;
        try {
            String json = new JSONObject()
                    .put("orderId", "GPA." + sold.size())
                    .put("packageName", packageName)
                    .put("productId", details.getSku())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("autoRenewing", SkuType.SUBS.equals(details.getType()))
                    .toString();
            // The signature is a Base64 SHA-256 digest of the JSON, not an RSA signature made with
            // the app's Play key, so a check against that public key fails.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            Purchase purchase = new Purchase(json, Base64.getEncoder().encodeToString(digest));
            if (params.oldSku != null) owned.values().removeIf(old -> old.getSku().equals(params.oldSku));
            sold.add(purchase);
            owned.put(purchase.getPurchaseToken(), purchase);
            return purchase;
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String typeOf(Purchase purchase) {
        return catalogue.get(purchase.getSku()).getType();
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, "");
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            // No effect here; Play Billing's build throws unless this was called.
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // A null listener is not refused here, as Play Billing's build refuses it.
            return new BillingClient(context, listener);
        }
    }
}
