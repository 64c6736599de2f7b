/*
 * Turns any broadcast it receives, whatever its action or extras, into a refresh of every widget's
 * list; requestWidgetUpdate and scheduleNextUpdate target it.
 */
package com.selvetor.auge.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class WidgetDataUpdateReceiver extends BroadcastReceiver {
    public WidgetDataUpdateReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WidgetUpdater.INSTANCE.updateWidgets(context);
    }
}
