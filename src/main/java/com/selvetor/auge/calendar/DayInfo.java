package com.selvetor.auge.calendar;

import android.text.TextUtils;

/**
 * One day of the widget list: its Julian day and the labels its header shows.
 */
public final class DayInfo {
    private final int julianDay;
    /** Weekday and date, e.g. "Wednesday, March 5". */
    private final String label;
    /** Short date, e.g. "Mar 5". */
    private final String dateLabel;
    private final boolean today;
    private final boolean tomorrow;
    private boolean first;
    private boolean last;

    public DayInfo(int julianDay, String label, String dateLabel, boolean today, boolean tomorrow) {
        this.julianDay = julianDay;
        this.label = label;
        this.dateLabel = dateLabel;
        this.today = today;
        this.tomorrow = tomorrow;
    }

    public final int getJulianDay() {
        return julianDay;
    }

    public final String getLabel() {
        return label;
    }

    public final String getDateLabel() {
        return dateLabel;
    }

    public final boolean hasLabel() {
        return !TextUtils.isEmpty(label);
    }

    public final boolean isToday() {
        return today;
    }

    public final boolean isTomorrow() {
        return tomorrow;
    }

    /** First day shown in the list. */
    public final boolean isFirst() {
        return first;
    }

    public final void setFirst(boolean first) {
        this.first = first;
    }

    /** Last day shown in the list. */
    public final boolean isLast() {
        return last;
    }

    public final void setLast(boolean last) {
        this.last = last;
    }
}
