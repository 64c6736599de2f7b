/*
 * Click listener for the buy button that sends taps to BuyProActivity, which launches the premium
 * purchase flow.
 */
package com.selvetor.auge.activity;

import android.view.View;

public final class BuyProClickListener implements View.OnClickListener {
    public final BuyProActivity activity;

    public BuyProClickListener(BuyProActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        BuyProActivity.handleBuyClick(activity, it);
    }
}
