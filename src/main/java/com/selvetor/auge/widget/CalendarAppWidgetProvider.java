package com.selvetor.auge.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.selvetor.auge.AgendaPrefs;
import com.selvetor.auge.R;
import com.selvetor.auge.widget2.BaseWidgetViews;
import com.selvetor.auge.widget2.WidgetFlags;

/**
 * The home-screen widget. Each widget gets the frame of the chosen style, its list rows come from
 * CalendarViewService, and WidgetUpdater keeps it current.
 */
public final class CalendarAppWidgetProvider extends AppWidgetProvider {
    /**
     * The midnight alarm's action; it redraws every widget.
     */
    public static final String ACTION_APPWIDGET_UPDATE = "com.selvetor.auge.APPWIDGET_UPDATE";

    public CalendarAppWidgetProvider() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, CalendarAppWidgetProvider.class)));
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            BaseWidgetViews renderer = AgendaPrefs.INSTANCE.getTheme(context, appWidgetId);
            renderer.applyCustomization(renderer.getContext());
            RemoteViews views = renderer.createRemoteViews2(context, WidgetFlags.factory.create(context, appWidgetId));

            // The data URI keeps each widget's adapter intent apart, since extras take no part
            // in intent matching.
            Intent serviceIntent = new Intent(context, CalendarViewService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            views.setRemoteAdapter(R.id.events_list, serviceIntent);
            views.setEmptyView(R.id.events_list, R.id.layout_empty);

            // Rows fill in the event or contact to view, or the component to start.
            Intent template = new Intent(Intent.ACTION_VIEW);
            views.setPendingIntentTemplate(R.id.events_list, PendingIntent.getActivity(context, 0, template, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE | Intent.FILL_IN_COMPONENT));

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        // The rows are redrawn with the frame.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.events_list);

        WidgetUpdater updater = WidgetUpdater.INSTANCE;
        updater.registerObserver(context);
        updater.scheduleMidnightUpdate(context);
        updater.startRepeatingUpdates(context);
    }

    @Override
    public void onDisabled(Context context) {
        // The last widget is gone: no alarm or observer is left running.
        WidgetUpdater updater = WidgetUpdater.INSTANCE;
        updater.cancelWidgetUpdate(context);
        updater.cancelDataUpdate(context);
        updater.stopRepeatingUpdates(context);
        updater.unregisterObserver(context);
    }
}
