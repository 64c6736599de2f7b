/*
 * Wraps a Play Billing client for one screen, and keeps the user's owned products encrypted in the
 * default SharedPreferences, where the pro and ad checks read them. startConnection must run
 * first: it builds the client and remembers the activity that receives purchase updates, and the
 * query, purchase and acknowledge calls all use that client. onPurchasesUpdated stores the
 * products from a successful answer and acknowledges the purchased ones. ProStatus.checkPro uses a
 * separate manager to re-query owned purchases, and detach and endConnection undo the link when
 * the screen goes.
 */
package com.selvetor.auge.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One billing connection for a screen, and the stored pro status behind every pro check.
 */
public final class BillingManager {

    public static final Companion Companion = new Companion();

    /**
     * The one stored pro status; instance and static methods here all read and write the same
     * preference entry through it.
     */
    public static final ProStatus ProPrefs = new ProStatus();

    /**
     * Null until startConnection; every method but endConnection and detach dereferences it
     * without a check.
     */
    private BillingClient billingClient;

    /**
     * Gets the purchase flow's results while attached, if it listens for them.
     */
    private Activity activity;

    public final void startConnection(Activity activity, BillingClientStateListener listener) {
        this.activity = activity;
        // Each call builds a new client and replaces the field.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        // The activity is read from the field at each update instead of being
                        // captured, so after detach updates are dropped, and a later
                        // startConnection redirects them.
                        if (BillingManager.this.activity instanceof PurchasesUpdatedListener) {
                            ((PurchasesUpdatedListener) BillingManager.this.activity).onPurchasesUpdated(billingResult, purchases);
                        }
                    }
                }).build();
        // Connecting is asynchronous. Queries and purchases only make sense after
        // listener.onBillingSetupFinished reports OK, which is what checkPro waits for.
        billingClient.startConnection(listener);
    }

    /**
     * Hands the owned purchases to the listener as a purchase update.
     */
    public final void queryPurchases(PurchasesUpdatedListener listener) {
        // The method reference adapts the response listener's result and purchase list to
        // onPurchasesUpdated, so one handler serves both new purchases and owned ones.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, listener::onPurchasesUpdated);
    }

    public final void querySkuDetails(String sku, SkuDetailsResponseListener listener) {
        // Asks about one in-app product only; the listener gets the result and a details list that
        // may be null.
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku)).setType(BillingClient.SkuType.INAPP).build(), listener);
    }

    public final void launchPurchase(final Activity activity, String sku) {
        querySkuDetails(sku, (billingResult, details) -> {
            // A failed answer, or an unknown product that yields an empty list, ends here
            // silently. Only one product was asked for, so the first entry is the only one.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && details != null && !details.isEmpty()) {
                billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
            }
        });
    }

    public final void acknowledgePurchase(Context context, Purchase purchase) {
        // The context is not used; the acknowledgement goes through this manager's client.
        acknowledge(billingClient, purchase);
    }

    private static void acknowledge(BillingClient billingClient, Purchase purchase) {
        // Skips purchases that the store already marks as acknowledged.
        if (!purchase.isAcknowledged()) {
            // The answer goes to the shared BillingAckListener, and nothing waits for it.
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build(), BillingAckListener.INSTANCE);
        }
    }

    public final void endConnection() {
        // Null when the screen closes before its delayed connection start.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    public final void detach(Activity activity) {
        // Clears the link only while it still points to this activity, so a late detach from an
        // old screen does not cut off a newer one.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    /**
     * Stores the products of an OK answer as the pro status and acknowledges what was bought.
     */
    public static void onPurchasesUpdated(BillingClient billingClient, Activity activity, BillingResult billingResult, List<Purchase> purchases) {
        // Any other answer keeps the stored status.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        // Whatever fromPurchases returns replaces the stored list as a whole; an empty result
        // removes the key through store.
        ProPrefs.store(activity, ProductSku.ProductSkuLookup.fromPurchases(activity, purchases));
        for (Purchase purchase : purchases) {
            // Pending purchases are left unacknowledged here.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                acknowledge(billingClient, purchase);
            }
        }
    }

    public static void onAcknowledgeResult(BillingResult billingResult) {
        // Only logs the response code; a failed acknowledgement is not retried here.
        Log.d("BillingManager", "acknowledge: " + billingResult.getResponseCode());
    }

    public static final class Companion {
        private Companion() {
        }

        public final boolean shouldShowAds(Context context) {
            // Ads show unless the stored products include PREMIUM; the 0 goes to a parameter that
            // isPro does not read.
            return !ProPrefs.isPro(context, 0);
        }
    }

    public static final class ProStatus {
        /**
         * The one preference entry, holding the encrypted product list.
         */
        private static final String KEY_SKUS = "PURCHASED_SKUS";

        private ProStatus() {
        }

        /**
         * The int takes part in no check; callers pass a random number.
         */
        public final boolean isPro(Context context, int nonce) {
            // Reads and decrypts the preference on every call, so a list stored by
            // onPurchasesUpdated is seen at once.
            return purchased(context).contains(ProductSku.PREMIUM);
        }

        /**
         * Re-queries the owned purchases, which onPurchasesUpdated stores, then runs the callback.
         */
        public final void checkPro(final Activity activity, final Runnable callback) {
            // A separate manager with its own client, so the caller's own connection is left
            // untouched.
            final BillingManager billingManager = new BillingManager();
            billingManager.startConnection(activity, new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The query is only sent here, and its answer arrives later.
                        billingManager.queryPurchases(new BillingListener(billingManager.billingClient, activity));
                    }
                    // Runs right after the query is sent and not after its answer, so it may still
                    // read the old status; it also runs when setup failed, with the status
                    // unchanged.
                    callback.run();
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }

        public final void markPurchased(Context context, ProductSku productSku) {
            // Copied into a new list because purchased can return the immutable
            // Collections.emptyList().
            List<ProductSku> skus = new ArrayList<>(purchased(context));
            if (!skus.contains(productSku)) {
                skus.add(productSku);
            }
            store(context, skus);
        }

        private void store(Context context, List<ProductSku> skus) {
            // Both branches share this one editor, which the apply below commits.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            try {
                // decryptSkus reads no empty list back, so none is stored.
                if (skus.isEmpty()) {
                    editor.remove(KEY_SKUS);
                } else {
                    editor.putString(KEY_SKUS, ProductSku.ProductSkuLookup.encryptSkus(skus));
                }
            } catch (GeneralSecurityException e) {
                // An encryption failure becomes an unchecked exception and reaches the caller of
                // store; nothing is applied in that case.
                throw new IllegalStateException(e);
            }
            editor.apply();
        }

        private List<ProductSku> purchased(Context context) {
            // A missing key means no products were stored, or the last store was empty.
            String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_SKUS, null);
            if (stored == null) {
                return Collections.emptyList();
            }
            try {
                // Decrypted on every read; nothing is cached.
                return ProductSku.ProductSkuLookup.decryptSkus(stored);
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                // A value stored on another device, or altered, grants nothing.
                return Collections.emptyList();
            }
        }
    }
}
