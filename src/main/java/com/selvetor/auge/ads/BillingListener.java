/*
 * Receives purchase updates from the billing library and passes them on to
 * BillingManager.onPurchasesUpdated, which does all the handling. The billing client and activity
 * captured at construction are passed along with each update.
 */
package com.selvetor.auge.ads;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class BillingListener implements PurchasesUpdatedListener {
    public final BillingClient billingClient;
    public final Activity activity;

    public BillingListener(BillingClient billingClient, Activity activity) {
        this.billingClient = billingClient;
        this.activity = activity;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        BillingManager.onPurchasesUpdated(this.billingClient, this.activity, billingResult, purchases);
    }
}
