/*
 * Holds what the widget list factories share: the widget id from the launching intent, the theme
 * chosen for that id and the display flags. onCreate loads theme and flags and then calls
 * EventLoader.loadEvent, whose shared model the subclasses read. onDataSetChanged reloads theme
 * and flags and clears the theme's weather, but does not reload events.
 */
package com.selvetor.auge.widget.viewservice;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.selvetor.auge.AppConfig;
import com.selvetor.auge.theme.AgendaTheme;
import com.selvetor.auge.theme.Flags;
import com.selvetor.auge.widget.EventLoader;

abstract class CalendarViewsFactory implements
        RemoteViewsService.RemoteViewsFactory {

    protected Context mContext;

    protected int mAppWidgetId;
    protected AgendaTheme mTheme;
    protected Flags mFlags;

    protected CalendarViewsFactory(Context context, Intent intent) {
        mContext = context;
        // Without the extra, INVALID_APPWIDGET_ID is stored, and theme and flags are then looked
        // up with that value.
        mAppWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {

        // update customization for theme
        mTheme = AppConfig.getTheme(mContext, mAppWidgetId);
        mTheme.loadCustomization(mContext);

        mFlags = Flags.createWidgetFlags(mContext, mAppWidgetId);

        // load once
        EventLoader.loadEvent(mContext);

    }

    @Override
    public void onDataSetChanged() {
        mTheme = AppConfig.getTheme(mContext, mAppWidgetId);
        mTheme.loadCustomization(mContext);
        mTheme.clearWeather();

        mFlags = Flags.createWidgetFlags(mContext, mAppWidgetId);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public RemoteViews getLoadingView() {
        return mTheme.createLoadingViews(mContext);
    }

    @Override
    public boolean hasStableIds() {
        // Tells the host that the ids from subclasses' getItemId identify the same rows across
        // data changes.
        return true;
    }

    /**
     * Upper bound on the number of distinct row layouts.
     */
    @Override
    public int getViewTypeCount() {
        return 10000;
    }

}
