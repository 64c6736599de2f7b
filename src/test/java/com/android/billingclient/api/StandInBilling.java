package com.android.billingclient.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvetor.auge.R;
import com.selvetor.auge.activity.BuyProActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Test-only switch of the billing stand-in: set, the user pays in the purchase flow. */
public final class StandInBilling {
    private StandInBilling() {
    }

    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
        BillingClient.owned.clear();
    }

    /** The user pays and buys pro on the upgrade screen; undo with setPaid(false). */
    public static void buyPro() {
        setPaid(true);
        BuyProActivity activity = Robolectric.buildActivity(BuyProActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        activity.findViewById(R.id.btn_buy).performClick();
    }
}
