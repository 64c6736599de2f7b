package com.selvetor.auge.widget;

import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventBucket;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.calendar.RowInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the widget shows: the rows in list order (day headers, events, empty days), the days and
 * events they point into, and the same rows grouped by day for the date-list renderers.
 */
public final class WidgetModel {
    private final ArrayList<RowInfo> rowInfos = new ArrayList<>();
    private final ArrayList<DayInfo> dayInfos = new ArrayList<>();
    /** Readers that iterate it hold its monitor. */
    private final ArrayList<EventInfo> eventInfos = new ArrayList<>();
    private final ArrayList<EventBucket> buckets = new ArrayList<>();

    public final ArrayList<RowInfo> getRowInfos() {
        return rowInfos;
    }

    public final ArrayList<DayInfo> getDayInfos() {
        return dayInfos;
    }

    public final ArrayList<EventInfo> getEventInfos() {
        return eventInfos;
    }

    /** The same list as getEventInfos. */
    public final ArrayList<EventInfo> getEvents() {
        return eventInfos;
    }

    public final ArrayList<EventBucket> getBuckets() {
        return buckets;
    }

    /** The events of the bucket's event rows, in row order. */
    public final List<EventInfo> genEventFromRows(EventBucket bucket) {
        List<EventInfo> events = new ArrayList<>();
        for (RowInfo row : bucket.getRows()) {
            if (row.getType() == RowInfo.TYPE_MEETING) {
                events.add(eventInfos.get(row.getIndex()));
            }
        }
        return events;
    }
}
