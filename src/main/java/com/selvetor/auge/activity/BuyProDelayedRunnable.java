/*
 * Runnable posted from BuyProActivity.onCreate; when it runs after the delay, it starts the
 * billing connection.
 */
package com.selvetor.auge.activity;

public final class BuyProDelayedRunnable implements Runnable {
    public final BuyProActivity activity;

    public BuyProDelayedRunnable(BuyProActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BuyProActivity.onDelayedStart(activity);
    }
}
