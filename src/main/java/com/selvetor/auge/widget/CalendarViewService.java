/*
 * Supplies the rows of a home-screen widget's events list. The service gives each request a
 * factory bound to the widget id from the intent. The factory loads its theme renderer and flags
 * up front and reloads them in onDataSetChanged, where WidgetModelLoader is asked for a model; the
 * callback stores that model and schedules the next refresh alarm. Until a model is stored, the
 * list has one placeholder row: a permission prompt if calendar access is missing, otherwise the
 * renderer's loading view. After that, row count, ids and views all come from the renderer.
 */
package com.selvetor.auge.widget;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.selvetor.auge.AgendaPrefs;
import com.selvetor.auge.R;
import com.selvetor.auge.activity.RequestPermissionActivity;
import com.selvetor.auge.widget2.BaseWidgetViews;
import com.selvetor.auge.widget2.WidgetFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.selvetor.calendarcommons.CalendarPermissionActivity;

public final class CalendarViewService extends RemoteViewsService {
    public CalendarViewService() {
        super();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A new factory is built on each call, holding the application context instead of the
        // service.
        Context applicationContext = getApplicationContext();
        return new CalendarViewFactory(applicationContext, intent);
    }

    public static final class CalendarViewFactory implements RemoteViewsFactory {
        /**
         * Null until the loader callback runs; getCount, getItemId and getViewAt all branch on it,
         * and it is never cleared back to null.
         */
        private WidgetModel calendarData;
        private WidgetFlags mFlags;
        private Context context;
        private final int appWidgetId;
        private BaseWidgetViews mRenderer;

        public CalendarViewFactory(final Context context, final Intent intent) {
            super();
            this.context = context;
            // A missing extra yields INVALID_APPWIDGET_ID, which is passed on unchanged to
            // getTheme and WidgetFlags.
            this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            BaseWidgetViews renderer = AgendaPrefs.INSTANCE.getTheme(this.context, this.appWidgetId);
            renderer.applyCustomization(renderer.getContext());
            this.mRenderer = renderer;
            this.mFlags = WidgetFlags.factory.create(context, this.appWidgetId);
        }

        /**
         * Always requests READ_CALENDAR, and adds READ_CONTACTS only while that permission is not
         * yet granted.
         */
        private final RemoteViews createNoPermissionView() {
            RemoteViews views = new RemoteViews(this.context.getPackageName(), R.layout.widget_no_permission_inline);
            Intent intent = new Intent(this.context, RequestPermissionActivity.class);
            if (!CalendarPermissionActivity.isGranted(this.context, Manifest.permission.READ_CONTACTS)) {
                intent.putExtra(RequestPermissionActivity.EXTRA_PERMISSIONS, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.READ_CONTACTS});
            } else {
                intent.putExtra(RequestPermissionActivity.EXTRA_PERMISSIONS, new String[]{Manifest.permission.READ_CALENDAR});
            }
            // A launcher ignores PendingIntents inside list rows: the list's template starts this
            // fill-in.
            views.setOnClickFillInIntent(R.id.btn_grant_permission, intent);
            return views;
        }

        @Override
        public int getCount() {
            WidgetModel model = this.calendarData;
            // With no model the list reports exactly one row, so getViewAt(0) can show the prompt
            // or the loading view.
            return (model != null) ? mRenderer.getItemCount(model) : 1;
        }

        @Override
        public long getItemId(int i) {
            WidgetModel model = this.calendarData;
            // -1 is the id of the single placeholder row.
            return (model != null) ? mRenderer.getItemId(i, model) : -1L;
        }

        @Override
        public android.widget.RemoteViews getLoadingView() {
            BaseWidgetViews renderer = mRenderer;
            return renderer.createLoadingViews(this.context);
        }

        @Override
        public android.widget.RemoteViews getViewAt(int i) {
            RemoteViews rv;
            WidgetModel model = this.calendarData;
            if (model != null) {
                BaseWidgetViews renderer = mRenderer;
                WidgetFlags flags = mFlags;
                rv = renderer.createItemViews(i, model, flags);
            } else if (!CalendarPermissionActivity.isGranted(this.context, Manifest.permission.READ_CALENDAR)) {
                rv = createNoPermissionView();
            } else {
                rv = getLoadingView();
            }
            return rv;
        }

        @Override
        public int getViewTypeCount() {
            // The list host needs at least as many view types as there are distinct row layouts;
            // 1000 is a fixed upper bound, not an actual count.
            return 1000;
        }

        @Override
        public boolean hasStableIds() {
            // With stable ids the host may match rows across refreshes by id, so the renderer must
            // give the same event the same id each time.
            return true;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            // Flags and theme are read again on every refresh, so changed preferences take effect
            // without recreating the factory.
            this.mFlags = WidgetFlags.factory.create(this.context, this.appWidgetId);
            BaseWidgetViews renderer = AgendaPrefs.INSTANCE.getTheme(this.context, this.appWidgetId);
            renderer.applyCustomization(renderer.getContext());
            this.mRenderer = renderer;

            // Stores the loaded model and schedules the next refresh from its events
            class DataSetCallback implements Function1<WidgetModel, Unit> {

                /**
                 * Replaces the stored model, then passes it to scheduleNextUpdate so the next
                 * alarm lands on an event boundary from this data.
                 */
                public void onModelLoaded(WidgetModel model) {
                    calendarData = model;
                    WidgetUpdater.INSTANCE.scheduleNextUpdate(context, model);
                }

                @Override
                public Unit invoke(WidgetModel widgetModel) {
                    onModelLoaded(widgetModel);
                    // Function1 must return a value, and Unit.INSTANCE stands for none.
                    return Unit.INSTANCE;
                }
            }
            // Until the callback sets calendarData, the factory keeps serving the previous model,
            // or the placeholder row if there is none yet.
            WidgetModelLoader.Companion.load(this.context, new DataSetCallback());
        }

        @Override
        public void onDestroy() {
        }
    }
}
