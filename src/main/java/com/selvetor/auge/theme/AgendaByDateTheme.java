/*
 * Renders agenda themes that group events into per-date blocks instead of a flat list of
 * day-header and event rows. The list service becomes a date-grouped one, and day header rows are
 * replaced by the empty view. fillDayViews writes one block's day number and weekday, then refills
 * its event container. The in-app preview walks the loaded model's buckets and adds one date view
 * for each bucket that has both rows and generated events.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.selvetor.auge.R;
import com.selvetor.auge.model.DayInfo;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.model.RowInfo;
import com.selvetor.auge.utils.CalendarUtils;
import com.selvetor.auge.widget.CalendarAppWidgetModel;
import com.selvetor.auge.widget.EventLoader;
import com.selvetor.auge.widget.viewservice.CalendarDateViewService;

import java.util.List;

public abstract class AgendaByDateTheme extends AgendaTheme {
    public AgendaByDateTheme(Context context) {
        super(context);
    }

    @Override
    public Class<? extends RemoteViewsService> getViewService() {
        return CalendarDateViewService.class;
    }

    @Override
    public RemoteViews createDayRowViews(Context context, DayInfo di, Flags flags) {
        return createEmptyViews(context);
    }

    /**
     * The list must not be empty, because the date is read from the first event's day and is shown
     * for every event in eis. Time.weekDay counts Sunday as 0, while getDayOfWeekString takes
     * Calendar constants that start at 1, hence the +1 (Sunday 0 becomes 1).
     */
    void fillDayViews(Context ctx, RemoteViews views, List<EventInfo> eis, int id, Flags flags) {
        Time time = new Time();
        time.setJulianDay(eis.get(0).dayInfo.mJulianDay);
        String dayOfWeek = DateUtils.getDayOfWeekString(time.weekDay + 1, DateUtils.LENGTH_SHORT);
        views.setTextViewText(R.id.day, String.valueOf(time.monthDay));
        views.setTextViewText(R.id.date, dayOfWeek);
        // Clearing the container first means refilling reused views replaces the old event rows
        // instead of adding to them.
        views.removeAllViews(id);
        for (EventInfo ei : eis) {
            views.addView(id, createEventViews(ctx, ei, flags));
        }
    }

    @Override
    public View createPreviewRemoteViews(Context ctx, ViewGroup parent) {
        Flags flags = new Flags();
        flags.add(Flags.FLAG_IS_PREVIEW);
        CalendarAppWidgetModel model = EventLoader.mModel;
        RemoteViews views;
        if (model == null) {
            views = new RemoteViews(mContext.getPackageName(), R.layout.widget_row_loading);
            Intent fillInIntent = CalendarUtils.getLaunchFillInIntent(mContext, 0, 0, 0, false);
            views.setOnClickFillInIntent(R.id.appwidget_loading, fillInIntent);
            return views.apply(ctx, parent);
        }
        views = createRemoteViews(ctx, flags);
        // The grouped preview is drawn into layout_review_container, so the list is hidden and the
        // container is shown and emptied before any bucket is added.
        views.setViewVisibility(R.id.events_list, View.GONE);
        views.setViewVisibility(R.id.layout_review_container, View.VISIBLE);
        views.removeAllViews(R.id.layout_review_container);
        for (int j = 0; j < model.mBuckets.size(); j++) {
            List<RowInfo> row = model.mBuckets.get(j);
            List<EventInfo> events = model.genEventFromRows(row);
            if (!row.isEmpty() && !events.isEmpty()) {
                views.addView(R.id.layout_review_container, createDateView(mContext, events, flags));
            }
        }
        return views.apply(ctx, parent);
    }
}
