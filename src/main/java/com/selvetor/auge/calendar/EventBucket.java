package com.selvetor.auge.calendar;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of the list with its rows, in the order shown: the rows are TYPE_MEETING rows (indexes
 * into the model's events) or one TYPE_MEETING_EMPTY row for a day without events.
 */
public final class EventBucket {
    private final DayInfo day;
    private final List<RowInfo> rows = new ArrayList<>();

    public EventBucket(DayInfo day) {
        this.day = day;
    }

    public final DayInfo getDay() {
        return day;
    }

    public final List<RowInfo> getRows() {
        return rows;
    }
}
