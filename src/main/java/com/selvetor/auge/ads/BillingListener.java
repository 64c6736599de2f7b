package com.selvetor.auge.ads;

import android.app.Activity;

import com.android.billingclient.api.k;

import java.util.List;

/**
 * Passes purchase updates to BillingManager.onPurchasesUpdated, together with the billing client
 * and activity captured when this listener was created.
 */
public final class BillingListener implements k {
    public final com.android.billingclient.api.c_2 billingClient;
    public final Activity activity;

    public BillingListener(com.android.billingclient.api.c_2 billingClient, Activity activity) {
        this.billingClient = billingClient;
        this.activity = activity;
    }

    @Override
    public final void a(com.android.billingclient.api.g_2 billingResult, List purchases) {
        BillingManager.onPurchasesUpdated(this.billingClient, this.activity, billingResult, purchases);
    }
}
