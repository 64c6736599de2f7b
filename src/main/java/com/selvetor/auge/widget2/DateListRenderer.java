/*
 * Base for widget styles that show one row per day, each holding the day number, the short weekday
 * name and that day's event views. The home screen list uses getItemCount, getItemId and
 * createItemViews, which index the model's buckets, while inflatePreview puts the same day rows
 * straight into one layout for a preview. Day rows come from createDayListViews, which subclasses
 * such as TimelineRenderer build on fillDateView.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventBucket;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.colorpicker.CalendarIntents;
import com.selvetor.auge.widget.WidgetModel;

import java.util.ArrayList;
import java.util.List;

public abstract class DateListRenderer extends BaseWidgetViews {
    public static final Companion Companion = new Companion();

    public DateListRenderer(Context context) {
        super(context);
    }

    /**
     * Fills a day row in place; containerId is cleared first, so calling it again does not stack
     * views.
     */
    public void fillDateView(Context context, RemoteViews dateView, DayInfo dayInfo, List<? extends EventInfo> events, int containerId, WidgetFlags flags) {
        // Each call has its own Time, as rows may be filled on several binder threads at once.
        Time time = new Time();
        time.setJulianDay(dayInfo.getJulianDay());
        // Time.weekDay counts Sunday as 0, while DateUtils expects Sunday as 1, hence the +1.
        String dayOfWeek = DateUtils.getDayOfWeekString(time.weekDay + 1, DateUtils.LENGTH_SHORT);
        dateView.setTextViewText(R.id.day, String.valueOf(time.monthDay));
        dateView.setTextViewText(R.id.date, dayOfWeek);
        dateView.removeAllViews(containerId);
        // A day with no events gets one placeholder view; otherwise one view per event, in list
        // order.
        if (events.isEmpty()) {
            dateView.addView(containerId, createEmptyDayViews2(context, dayInfo, flags));
        } else {
            for (EventInfo it : events) {
                dateView.addView(containerId, createEventViews2(context, it, flags));
            }
        }

    }

    @Override
    public RemoteViews createDayViews(Context context, DayInfo info, WidgetFlags flags) {
        // Returns the empty calendar layout instead of a day header; the day's data goes into the
        // rows built by createDayListViews.
        return this.createEmptyCalendarViews(context);
    }

    @Override
    public View inflatePreview(Context context, ViewGroup parent, WidgetModel model) {
        View result;
        // With no model yet, the preview shows the loading row, whose click intent is built with
        // all time arguments zero.
        if (model == null) {
            RemoteViews loadingViews = new RemoteViews(this.getContext().getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_loading));
            loadingViews.setOnClickFillInIntent(R.id.appwidget_loading, CalendarIntents.INSTANCE.getLaunchFillInIntent(this.getContext(), 0L, 0L, 0L, false));
            result = loadingViews.apply(context, parent);
        } else {
            WidgetFlags flags = new WidgetFlags();
            // The preview flag makes bindListContainer in subclasses pick the preview list layout.
            flags.addFlag(WidgetFlags.FLAG_IS_PREVIEW);
            flags.loadCalendar(context);
            RemoteViews rv = this.createRemoteViews2(context, flags);
            rv.removeAllViews(R.id.layout_review_container);
            // The container and the empty view are never shown together. Visibility follows the row
            // list, while the loop below follows the buckets.
            rv.setViewVisibility(R.id.layout_review_container, model.getRowInfos().isEmpty() ? View.GONE : View.VISIBLE);
            rv.setViewVisibility(R.id.layout_empty, model.getRowInfos().isEmpty() ? View.VISIBLE : View.GONE);
            // lastIndex is -1 when there are no buckets, so the loop adds nothing.
            int lastIndex = model.getBuckets().size() - 1;
            for (int i = 0; i <= lastIndex; i++) {
                EventBucket bucket = model.getBuckets().get(i);
                rv.addView(R.id.layout_review_container, this.createDayListViews(this.getContext(), bucket.getDay(), model.genEventFromRows(bucket), flags));
            }

            result = rv.apply(context, parent);
        }

        return result;
    }

    @Override
    public int getItemCount(WidgetModel model) {
        // A null model or bucket list counts as zero days, which also makes createItemViews return
        // null for every position.
        ArrayList<EventBucket> buckets = model != null ? model.getBuckets() : null;
        return model != null && buckets != null ? buckets.size() : 0;
    }

    @Override
    public long getItemId(int position, WidgetModel model) {
        // Each day row is identified by its position, the day's index in the bucket list.
        return position;
    }

    @Override
    public RemoteViews createItemViews(int position, WidgetModel model, WidgetFlags flags) {
        RemoteViews views;
        // Positions outside 0 to count minus 1 get null instead of throwing.
        if (position >= 0 && position < this.getItemCount(model)) {
            views = new RemoteViews(this.getContext().getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_wraper));
            EventBucket bucket = model.getBuckets().get(position);
            // The wrapper is cleared and refilled so each item holds exactly one day row.
            views.removeAllViews(R.id.layout_wrapper);
            views.addView(R.id.layout_wrapper, this.createDayListViews(this.getContext(), bucket.getDay(), model.genEventFromRows(bucket), flags));
        } else {
            views = null;
        }
        return views;
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
