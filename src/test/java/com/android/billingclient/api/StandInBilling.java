package com.android.billingclient.api;

/** Test-only switch of the billing stand-in: set, the user pays in the purchase flow. */
public final class StandInBilling {
    private StandInBilling() {
    }

    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
        BillingClient.owned.clear();
    }
}
