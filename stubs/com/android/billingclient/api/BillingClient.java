// Stand-in for the Google Play Billing Library's BillingClient (com.android.billingclient:billing 4.x).
// It connects at once, offers the "premium" product with a price and answers unpaid: no owned
// purchases, and a purchase flow ends without buying (USER_CANCELED). Only test code sets it to
// paid: then a purchase flow buys "premium", which the owned-purchase query reports from then on.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    /**
     * False in every start and run, so a purchase flow ends without buying. Only code among the
     * tests sets it (package-private).
     */
    static boolean paid = false;

    /** What the user owns; only a paid purchase flow adds to it. */
    static final List<Purchase> owned = new ArrayList<>();

    private static final String PRICE = "$2.99";

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        if (params.getSkusList().contains("premium")) {
            details.add(new SkuDetails(PRICE));
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (paid) {
            if (owned.isEmpty()) {
                owned.add(new Purchase("premium", "stand-in-token"));
            }
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned));
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }
}
