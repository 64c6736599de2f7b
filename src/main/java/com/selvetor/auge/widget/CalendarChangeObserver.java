/*
 * Reacts to any change under the observed URI by having WidgetUpdater refresh every widget's list,
 * passing the application context rather than the stored one.
 */
package com.selvetor.auge.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public final class CalendarChangeObserver extends ContentObserver {
    final Context context;

    CalendarChangeObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        WidgetUpdater.INSTANCE.updateWidgets(context.getApplicationContext());
    }
}
