package com.selvetor.auge.ads;

/**
 * Stateless shared instance that only forwards acknowledgement results to
 * BillingManager.onAcknowledgeResult.
 */
public final class BillingAckListener implements com.android.billingclient.api.b_2 {

    public static final BillingAckListener INSTANCE = new BillingAckListener();

    private BillingAckListener() {
    }

    @Override
    public final void a(com.android.billingclient.api.g_2 billingResult) {
        BillingManager.onAcknowledgeResult(billingResult);
    }
}
