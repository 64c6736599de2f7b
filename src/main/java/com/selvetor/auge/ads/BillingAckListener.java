/*
 * Shared, stateless listener that passes each purchase acknowledgement result from the billing
 * library straight to BillingManager.onAcknowledgeResult.
 */
package com.selvetor.auge.ads;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public final class BillingAckListener implements AcknowledgePurchaseResponseListener {

    public static final BillingAckListener INSTANCE = new BillingAckListener();

    private BillingAckListener() {
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        BillingManager.onAcknowledgeResult(billingResult);
    }
}
