/*
 * Receives the SKU details reply for the premium product and passes the result and the list to
 * BuyProActivity, which enables and labels the buy button only for an OK, non-empty reply.
 */
package com.selvetor.auge.activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public final class BuyProSkuDetailsListener implements SkuDetailsResponseListener {
    public final BuyProActivity activity;

    public BuyProSkuDetailsListener(BuyProActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> details) {
        BuyProActivity.handleSkuDetails(activity, responseCode, details);
    }
}
