/*
 * Click listener that sends background taps to BuyProActivity, which runs its back handling: slide
 * down, then finish once.
 */
package com.selvetor.auge.activity;

import android.view.View;

public final class BuyProBackListener implements View.OnClickListener {
    public final BuyProActivity activity;

    public BuyProBackListener(BuyProActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        BuyProActivity.handleBackClick(activity, it);
    }
}
