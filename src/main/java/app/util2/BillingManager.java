/*
 * Wraps a Google Play BillingClient for one Activity: it connects, caches SkuDetails from product
 * queries, launches purchase flows and finishes each purchased item before reporting to a
 * BillingUpdatesListener. Finishing means acknowledging subscriptions and consuming everything
 * else. Client requests go through executeServiceRequest, which runs them at once when connected
 * and otherwise reconnects first, running them only if setup succeeds. Price getters, purchase
 * launches and subscription checks read skuDetailsMap under its own lock, so product details must
 * be queried before prices or purchases by SKU resolve. A static layer keeps one instance created
 * by init, forwards results to a BillingCallback, and uses BillingState for the current Activity
 * and the purchase source tag.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import analytics.adjust.AdjustTracker;
import analytics.adjust.SdkCore;
import app.util.Logger;

import codec.StringDecoder;

import tracking.PurchaseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements PurchasesUpdatedListener so the client built in the constructor delivers
 * purchase-flow results and replayed results from processPurchasesResult to onPurchasesUpdated.
 */
public class BillingManager implements PurchasesUpdatedListener {
    
	private static String TAG = "";
    /**
     * Placeholder held by setupResponseCode until the first setup callback arrives; any value
     * other than OK keeps isSetupSuccessful false.
     */
    public static final int NO_RESPONSE_CODE = -1;	
	private final Activity mActivity;
	
    /**
     * Set true on an OK setup and false on disconnect; executeServiceRequest reads it to decide
     * whether a request needs a reconnect first.
     */
    private boolean connected;

    private BillingClient billingClient;
    /**
     * Created on the first consumePurchase call; tokens are never removed, so each token is sent
     * for consumption at most once per manager.
     */
    private Set<String> requestedTokens;

    /**
     * Keyed by the SKU each SkuDetails reports and filled only by querySkuDetails responses; a
     * later response for the same SKU replaces the entry. The map also serves as the lock for
     * every read and write of itself.
     */
    private final Map<String, SkuDetails> skuDetailsMap =
        new HashMap<String, SkuDetails>();

    /**
     * A purchase is added after its acknowledge or consume callback reports it done; the set is
     * cleared before each replay in processPurchasesResult.
     */
    private final Set<Purchase> acknowledgedPurchases = new HashSet<Purchase>();

    public interface BillingListener {

        void onResponse(int responseCode);

    }

    /**
     * Callbacks come in this order: onPurchaseResponse for every purchase result, then
     * onPurchaseCompleted for each purchase finished in handlePurchase. onConsumeFinished comes
     * only from consumePurchase, and onBillingReady only after the constructor's connection
     * reports OK.
     */
    public interface BillingUpdatesListener {

        void onPurchaseCompleted(Purchase purchase);

        void onPurchaseResponse(int error);

        void onConsumeFinished(String token, int result);

		void onBillingReady();

    }

    private final BillingUpdatesListener listener;


    /**
     * Written after the success runnable in startConnection has run, so code inside that runnable
     * still sees the previous value, e.g. NO_RESPONSE_CODE during the first onBillingReady.
     */
    private int setupResponseCode = NO_RESPONSE_CODE;

	private static final String EMPTY_TEXT;

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
        EMPTY_TEXT = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Building the manager starts a connection at once; if setup does not report OK,
     * onBillingReady is never called and nothing retries until a later request goes through
     * executeServiceRequest.
     */
    public BillingManager(Activity activity, final BillingUpdatesListener billingListener) {

		Logger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
		
        this.mActivity = activity;
		this.listener = billingListener;

        // The library needs enablePendingPurchases before build; pending purchases then arrive in
        // handlePurchase and stop at its default branch.
        billingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(this).build();
		Logger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        startConnection(new Runnable() {
                @Override
                public void run() {
					listener.onBillingReady();
					Logger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    
                }
            });
    }

    /**
     * Stays true after a disconnect, because onBillingServiceDisconnected clears only connected.
     */
    boolean isSetupSuccessful() {        return setupResponseCode == BillingResponseCode.OK;}

    /**
     * Returns the formatted price from cached details, or an empty string when no query has
     * returned this SKU.
     */
    public String getSkuPrice(String productId) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(productId)) {
                SkuDetails skuDetails = skuDetailsMap.get(productId);
                if (skuDetails != null) {
                    return skuDetails.getPrice();
                }
            }

            
            return "";
        }

    }
	
	/**
	 * Same lookup as getSkuPrice but returns getOriginalPrice, with an empty string for an unknown
	 * SKU.
	 */
	public String getSkuOriginalPrice(String productId) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(productId)) {
                SkuDetails skuDetails = skuDetailsMap.get(productId);
                if (skuDetails != null) {
                    return skuDetails.getOriginalPrice();
                }
            }
            return "";
        }
    }

    /**
     * Returns null for an unknown SKU; logPurchaseEvent relies on that null to skip tracking.
     */
    public SkuDetails getSkuDetails(String skuId) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(skuId)) {
                return skuDetailsMap.get(skuId);
            }
            return null;
        }
    }

    /**
     * Returns the price in micros, e.g. 1990000 for 1.99, or 0 when the SKU is not cached, so a
     * zero can mean a missing entry.
     */
    public long getProductPriceMicros(String id) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(id)) {
                SkuDetails skuDetails = skuDetailsMap.get(id);
                if (skuDetails != null) {
                    return skuDetails.getPriceAmountMicros();
                }
            }
            return 0L;
        }
    }

    
    /**
     * Currency code from cached details, or an empty string when the SKU is not cached.
     */
    public String getProductPriceCurrency(String id) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(id)) {
                SkuDetails skuDetails = skuDetailsMap.get(id);
                if (skuDetails != null) {
                    return skuDetails.getPriceCurrencyCode();
                }
            }
            return "";
        }
    }

    /**
     * Receives results from purchase flows and from processPurchasesResult replays, so the
     * listener's onPurchaseResponse is called before any purchase is handled, for every response
     * code.
     */
    @Override
    public void onPurchasesUpdated(
        BillingResult result,
        @Nullable List<Purchase> purchases) {
		final int responseCode = result.getResponseCode();
        listener.onPurchaseResponse(responseCode);
		// An OK result with a null list reports the code and handles nothing.
		if (responseCode == BillingResponseCode.OK && purchases != null) {

            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }

        } else if (responseCode == BillingResponseCode.USER_CANCELED) {
			Logger.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
            // A cancel shows a short toast on the manager's own Activity; other failures are only
            // logged with the library's debug message.
            Toast.makeText(mActivity, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        } else {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + responseCode + result.getDebugMessage());
        }
    }

    /**
     * Empty oldSku and prorationMode make launchPurchaseFlow build plain purchase params.
     */
    public boolean purchaseSku(String skuId) {
        return purchaseWithUpgrade(skuId, "", "");
    }

    /**
     * Returns false without launching when the SKU was never cached; the map lock stays held while
     * the flow is launched, so query responses wait until launchBillingFlow returns.
     */
    public boolean purchaseWithUpgrade(String skuId, String oldSku, String prorationMode) {

        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(skuId)) {
                SkuDetails skuDetails = skuDetailsMap.get(skuId);
                return launchPurchaseFlow(skuDetails, oldSku, prorationMode);
            } else {
                return false;
            }
        }
    }
	
    
    /**
     * Takes SkuDetails directly, so no cache lookup is needed.
     */
    public boolean launchPurchase(SkuDetails skuDetails) {
        return launchPurchaseFlow(skuDetails, "", "");
    }
    

    /**
     * Returns false before setup has reported OK; true only means the flow was launched, and the
     * actual outcome arrives later in onPurchasesUpdated.
     */
    public boolean launchPurchaseFlow(SkuDetails skuDetails, String oldSku, String prorationMode) {
        if (!isSetupSuccessful()) {
            return false;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + oldSku + StringDecoder.decode(new byte[]{}, "") + prorationMode);
        BillingFlowParams purchaseParams = null;
        // Upgrade params are built only when both oldSku and prorationMode are non-empty; if
        // either is empty the call becomes a plain purchase.
        if (!TextUtils.isEmpty(oldSku) && !TextUtils.isEmpty(prorationMode)) {
            purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setOldSku(oldSku).setReplaceSkusProrationMode(prorationMode).build();
        } else {
            purchaseParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        }
        int responseCode = billingClient.launchBillingFlow(mActivity, purchaseParams).getResponseCode();

        return responseCode == BillingResponseCode.OK;
    }

    /**
     * Returns the Activity the manager was built with; onDestroy compares it by identity.
     */
    public Context getContext() {        return mActivity;    }

    /**
     * Only a ready client is closed and dropped; a client that is not ready is left in place.
     */
    public void destroy() {
		Logger.debug(TAG, StringDecoder.decode(new byte[]{}, ""));

        if (null != billingClient && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

	
    /**
     * Record every SKU requested per type, so isSubscription can classify SKUs whose details never
     * came back.
     */
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subscriptionSkus = new ArraySet<>();


    /**
     * SKUs are recorded by type before the request is sent, so classification works even if the
     * query fails. If the client is not connected, the query waits for a successful reconnect; if
     * that setup fails, the callback is never called.
     */
    public void querySkuDetails(
        final String type,
        final List<String> skus,
        final SkuDetailsResponseListener callback) {

        // Only a type equal to this decoded constant goes to inAppSkus; every other type string
        // lands in subscriptionSkus.
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), type)) {
            inAppSkus.addAll(skus);
        } else {
            subscriptionSkus.addAll(skus);
        }

        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {

                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skus).setType(type);                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(
                            BillingResult result, List<SkuDetails> skuDetailsList) {

                            // The cache is updated only on OK with a non-null list; on failure the
                            // map keeps its previous entries.
                            if (result.getResponseCode() == BillingResponseCode.OK &&
                                skuDetailsList != null) {
                                synchronized (skuDetailsMap) {
                                    for (SkuDetails details : skuDetailsList) {
										Logger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + details);
                                        skuDetailsMap.put(details.getSku(), details);
                                    }
                                }
                            }
                            // Runs for every outcome, after the cache update, so the callback can
                            // read prices through the getters.
                            callback.onSkuDetailsResponse(result, skuDetailsList);
                        }
                    });
            }
        };

        executeServiceRequest(queryRequest);
    }

	

    /**
     * A repeated token returns early without any listener call. A token stays in the set even if
     * its consume fails, so a later call with the same token on this manager is ignored.
     */
    public void consumePurchase(final String purchaseToken, String productId) {
        if (null == requestedTokens) {
            requestedTokens = new HashSet<String>();
        } else if (requestedTokens.contains(purchaseToken)) {
            Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        requestedTokens.add(purchaseToken);

        ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult result, String outToken) {
                    // The qualified field access is needed because the local
                    // ConsumeResponseListener named listener shadows the field.
                    BillingManager.this.listener.onConsumeFinished(
                        outToken, result.getResponseCode());
                }
            };

        Runnable consume = new Runnable() {

                @Override
                public void run() {
                    ConsumeParams.Builder consumeParams =
                            ConsumeParams.newBuilder();
                    consumeParams.setPurchaseToken(purchaseToken);
                    billingClient.consumeAsync(consumeParams.build(), listener);
                }

            };

        executeServiceRequest(consume);
    }

    /**
     * Returns NO_RESPONSE_CODE until the first setup callback, then the latest setup result.
     */
    public int getSetupResponseCode() {
        return setupResponseCode;
    }


    /**
     * PurchaseInfo takes its source from BillingState.sourceTag, set by the three-argument
     * launchBillingFlow, and its SKU from the purchase.
     */
    private void handlePurchase(Purchase purchase) {

        final PurchaseInfo context = new PurchaseInfo();
        context.source = BillingState.sourceTag;
        context.sku = purchase.getSku();

        final Purchase fPurchase = purchase;
		Logger.debug(TAG, String.format(StringDecoder.decode(new byte[]{}, ""), purchase.ef(), purchase.getPurchaseState(), purchase.eh()));

        switch (purchase.getPurchaseState()) {
            case Purchase.PurchaseState.PURCHASED:
                // Subscriptions are acknowledged and kept; every other purchased item is consumed,
                // which lets it be bought again.
                if (isSubscriptionPurchase(purchase)) {
                    AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(acknowledgeParams, new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                // Runs for any acknowledgement response code, so the purchase is
                                // recorded and reported either way; the purchase event is logged
                                // only when an order ID exists.
                                acknowledgedPurchases.add(fPurchase);
                                listener.onPurchaseCompleted(fPurchase);
                                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.eh());
								if (fPurchase != null && !TextUtils.isEmpty(fPurchase.getOrderId())) {
                                    logPurchaseEvent(purchase, StringDecoder.decode(new byte[]{}, ""));
                                }

                            }
                        });
                } else {
                    ConsumeParams consumeParams =
                        ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String outToken) {
                            // Unlike the acknowledgement path, a consumed item is recorded,
                            // reported and logged only when the consume returns OK.
                            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                                acknowledgedPurchases.add(fPurchase);
                                listener.onPurchaseCompleted(fPurchase);

                                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.eh());

                                logPurchaseEvent(purchase, StringDecoder.decode(new byte[]{}, ""));
                            }
                        }
                    });
                }

                break;
            default:
                // Only completed purchases are handled further
                return;
        }
		// Reached only for PURCHASED, because the default branch returns.
		Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + purchase + StringDecoder.decode(new byte[]{}, "") + purchase.getSignature() + purchase.eg());

    }

    /**
     * Cached details decide by their type. Without details, the purchase counts as a subscription
     * when its SKU was requested under a non-in-app type or starts with a decoded prefix. Example:
     * a SKU queried as SUBS but missing from the response still counts as a subscription.
     */
    public boolean isSubscriptionPurchase(Purchase purchase) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(purchase.getSku())) {
                SkuDetails details = skuDetailsMap.get(purchase.getSku());
                return TextUtils.equals(details.getType(), StringDecoder.decode(new byte[]{}, ""));
            } else {
		
                return subscriptionSkus.contains(purchase.getSku()) ||
                    purchase.getSku().startsWith(StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }

    /**
     * Same classification as isSubscriptionPurchase, applied to a bare SKU string.
     */
    public boolean isSubscription(String sku) {
        synchronized (skuDetailsMap) {            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails skuDetails = skuDetailsMap.get(sku);
                return TextUtils.equals(skuDetails.getType(), StringDecoder.decode(new byte[]{}, ""));
            } else {
		
                return subscriptionSkus.contains(sku) || sku.startsWith(StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }

    /**
     * Drops the result when the client is gone or the query failed. Otherwise it clears
     * acknowledgedPurchases and replays the list through onPurchasesUpdated with a synthetic OK,
     * so the listener hears OK and each purchase goes through handlePurchase again.
     */
    private void processPurchasesResult(final Purchase.PurchasesResult purchasesResult) {
        if (billingClient == null || purchasesResult.getResponseCode() != BillingResponseCode.OK) {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + purchasesResult.getResponseCode() + StringDecoder.decode(new byte[]{}, ""));
            return;
        }
		
        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        acknowledgedPurchases.clear();
        BillingResult result = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
        onPurchasesUpdated(result, purchasesResult.getPurchasesList());
    }

    /**
     * Answers by asking whether the feature named by a decoded constant is supported, not by
     * checking the connection flag; only OK returns true.
     */
    public boolean isServiceConnected() {
        final BillingResult billingResult = billingClient.isFeatureSupported(StringDecoder.decode(new byte[]{}, ""));
        if (billingResult.getResponseCode() != BillingResponseCode.OK) {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == BillingResponseCode.OK;
    }

    /**
     * Runs synchronous purchase queries inside executeServiceRequest, on the caller's thread or in
     * the setup callback, and hands the merged result to processPurchasesResult.
     */
    public void queryPurchases() {
		Runnable queryToExecute = new Runnable() {
                @Override
                public void run() {
					// The start time feeds the elapsed-time logs for both queries.
					final long time = System.currentTimeMillis();                    final Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
					Logger.verbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") +
									(System.currentTimeMillis() - time) + StringDecoder.decode(new byte[]{}, ""));
					
					

					// The second query runs only when the feature check reports OK; otherwise only
					// the first result is kept.
					if (isServiceConnected()) {
						final Purchase.PurchasesResult queryResultList =
                            billingClient.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
						Logger.verbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") +
										(System.currentTimeMillis() - time) + StringDecoder.decode(new byte[]{}, ""));
                 
						Logger.verbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")
										+ queryResultList.getResponseCode() + StringDecoder.decode(new byte[]{}, "")
										+ queryResultList.getPurchasesList().size());
						// Merge the second query's purchases into the first result
						if (queryResultList.getResponseCode() == BillingResponseCode.OK) {
							purchasesResult.getPurchasesList().addAll(
																	  queryResultList.getPurchasesList());
						} else {
							Logger.error(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
						}
					} else if (purchasesResult.getResponseCode() == BillingResponseCode.OK) {
						Logger.verbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
					} else {
                        Logger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchasesResult.getResponseCode());
                    }

                    // Runs on every branch, but the first query's response code governs: if it
                    // failed, nothing is replayed even when the second query succeeded.
                    processPurchasesResult(purchasesResult);
                }
            };

        executeServiceRequest(queryToExecute);
    }

    /**
     * Fetches history for one SKU type and replays every record as a Purchase through
     * processPurchasesResult.
     */
    public void queryPurchaseHistory(final String skuType) {
		Runnable queryToExecute = new Runnable() {
                @Override
                public void run() {

                    // For the type equal to this decoded constant, history is skipped when the
                    // feature check fails.
                    if (skuType.equals(StringDecoder.decode(new byte[]{}, "")) && !isServiceConnected()) {
                        return;
                    }

                    billingClient.queryPurchaseHistoryAsync(skuType,
                        new PurchaseHistoryResponseListener() {
                            @Override
                            public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                                try {
                                    if (result.getResponseCode() == BillingResponseCode.OK) {
										final List<Purchase> purchaseList = new ArrayList<>();
										for (PurchaseHistoryRecord purchaseRecord : purchaseHistoryRecordList) {
                                            // Each record is rebuilt as a Purchase with its
                                            // signature, so it can flow through the same handling
                                            // as live purchases.
                                            final Purchase purchase = new Purchase(purchaseRecord.eh(), purchaseRecord.getSignature());
											purchaseList.add(purchase);
                                        }
                                        final Purchase.PurchasesResult purchasesResult = new Purchase.PurchasesResult(result, purchaseList);
                                        Logger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + result + StringDecoder.decode(new byte[]{}, "") + purchasesResult.getPurchasesList());

                                        processPurchasesResult(purchasesResult);
										

                                    } else {
                                        // A non-OK history response is only logged with its code
                                        // and debug message; exceptions inside this callback are
                                        // caught and printed.
                                        String outputLog = String.format(StringDecoder.decode(new byte[]{}, ""), result.getResponseCode(), result.getDebugMessage());
                                        Log.d(StringDecoder.decode(new byte[]{}, ""), outputLog);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                }
            };

        executeServiceRequest(queryToExecute);
    }


    /**
     * The success runnable runs inside onBillingSetupFinished, before setupResponseCode is
     * updated. On any other result the runnable is dropped and connected is left unchanged.
     */
    public void startConnection(final Runnable executeOnSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {

                    int response = billingResult.getResponseCode();
					Logger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + response);
                    if (response == BillingResponseCode.OK) {
                        connected = true;
						if (executeOnSuccess != null) {
                            executeOnSuccess.run();
                        }

                    } 
                    setupResponseCode = response;
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Only clears the flag; the next executeServiceRequest reconnects.
                    connected = false;				
                }
            });
    }

    /**
     * Gate for every client request. Example: after a disconnect, querySkuDetails calls
     * startConnection with its query, which runs only when that setup reports OK and is otherwise
     * dropped.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

	
    /**
     * Tracks a purchase only when its SkuDetails are cached; without them nothing is sent.
     */
    private void logPurchaseEvent(Purchase purchase, String eventName) {
        if (purchase == null) {
            return;
        }

        SkuDetails details = getSkuDetails(purchase.getSku());
        if (details == null) {
            return;
        }

        // The incoming event name is mapped to one of two decoded names, depending on whether it
        // equals a decoded constant.
        eventName = TextUtils.equals(eventName, StringDecoder.decode(new byte[]{}, "")) ?
			StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "");

        // Micros to units, e.g. 4990000 becomes 4.99.
        double price = details.getPriceAmountMicros() / 1E06;
        String priceCurrency = details.getPriceCurrencyCode();
        String orderId = purchase.getOrderId();
        // Each tracker call has its own try, so a failure in one still lets the other run.
        try {
            AdjustTracker.trackMappedEvent(eventName, price, priceCurrency, orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Uses BillingState.currentActivity, kept current by init and onResume, rather than
            // the manager's own Activity.
            SdkCore.onEvent(BillingState.currentActivity.getApplicationContext(), eventName, details.getPrice() + StringDecoder.decode(new byte[]{}, "") + priceCurrency + StringDecoder.decode(new byte[]{}, "") + details.getPriceAmountMicros());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One manager at a time; init replaces both the manager and the callback.
     */
    private static BillingManager instance;
    private static BillingCallback callback;

    /**
     * Sets the current Activity, stores the callback and builds a manager that starts connecting;
     * consume and ready events are ignored by this adapter.
     */
    public static void init(Activity activity, BillingCallback billingCallback) {
        BillingState.currentActivity = activity;
        callback = billingCallback;
        instance = new BillingManager(activity, new BillingUpdatesListener() {
            @Override
            public void onPurchaseCompleted(Purchase purchase) {
                // Reads the static instance at call time, so after another init the newer manager
                // classifies the purchase.
                if (instance.isSubscriptionPurchase(purchase)) {
                    callback.onBillingSubscribePurchased(String.valueOf(purchase.eg()));
                } else {
                    callback.onBillingIapPurchased(purchase.eh(), purchase.getSignature());
                }
            }

            @Override
            public void onPurchaseResponse(int error) {
                // Every purchase result code reaches the callback, including the synthetic OK from
                // replays.
                callback.onBillingPurchasesResult(error);
            }

            @Override
            public void onConsumeFinished(String token, int result) {
            }

            @Override
            public void onBillingReady() {
            }
        });
    }

    /**
     * Updates only the Activity used for event tracking; the manager keeps the Activity it was
     * built with.
     */
    public static void onResume(Activity activity) {
        BillingState.currentActivity = activity;
    }

    /**
     * Destroys the manager only for the Activity it was built with; calls from other Activities
     * are ignored.
     */
    public static void onDestroy(Activity activity) {
        if (instance != null && instance.getContext() == activity) {
            instance.destroy();
            instance = null;
        }
    }

    public static void onLoginSuccess(String uid) {
        // Restores owned purchases by replaying them through handlePurchase.
        if (instance != null) instance.queryPurchases();
    }

    /**
     * Both history queries run independently, each through executeServiceRequest.
     */
    public static void queryPurchaseHistory() {
        if (instance != null) {
            instance.queryPurchaseHistory(BillingClient.SkuType.INAPP);
            instance.queryPurchaseHistory(BillingClient.SkuType.SUBS);
        }
    }

    /**
     * Chains the two queries: subscription details are requested after the in-app response
     * whatever its result, then onBillingQueryItemDetailsFinished fires. The local reference keeps
     * the chain working if instance is cleared meanwhile.
     */
    public static void queryProductDetails(String[] inAppIds, final String[] subscriptionIds) {
        final BillingManager manager = instance;
        if (manager == null) return;
        manager.querySkuDetails(BillingClient.SkuType.INAPP, Arrays.asList(inAppIds), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                manager.querySkuDetails(BillingClient.SkuType.SUBS, Arrays.asList(subscriptionIds), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                        callback.onBillingQueryItemDetailsFinished();
                    }
                });
            }
        });
    }

    /**
     * False before init, after onDestroy and until setup has reported OK.
     */
    public static boolean isBillingInitSuccess() {
        return instance != null && instance.isSetupSuccessful();
    }

    public static void launchBillingFlow(String productId) {
        // Does nothing when no manager exists or the SKU is not cached; the launch result is
        // discarded.
        if (instance != null) instance.purchaseSku(productId);
    }

    /** The game's custom flow (popcard_launchBillingFlowCustom): the product comes first, then the user and the placement. */
    public static void launchBillingFlow(String sku, String userName, String placement) {
        // The tag stays set for later purchases until another call changes it, because
        // handlePurchase reads it when each purchase arrives.
        BillingState.sourceTag = placement;
        launchBillingFlow(sku);
    }

    /**
     * These static getters return the same defaults as the instance getters when no manager
     * exists.
     */
    public static String getProductPrice(String productId) {
        return instance == null ? "" : instance.getSkuPrice(productId);
    }

    public static String getProductOriginalPrice(String productId) {
        return instance == null ? "" : instance.getSkuOriginalPrice(productId);
    }

    public static long getPriceAmountMicros(String productId) {
        return instance == null ? 0L : instance.getProductPriceMicros(productId);
    }

    public static String getPriceCurrencyCode(String productId) {
        return instance == null ? "" : instance.getProductPriceCurrency(productId);
    }
}
