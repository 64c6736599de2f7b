/*
 * Runs on each tick of the per-minute alarm set by startRepeatingUpdates and, ignoring the intent,
 * has WidgetUpdater refresh every widget's list.
 */
package com.selvetor.auge.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class WidgetRepeatingUpdaterReceiver extends BroadcastReceiver {
    public WidgetRepeatingUpdaterReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WidgetUpdater.INSTANCE.updateWidgets(context);
    }
}
