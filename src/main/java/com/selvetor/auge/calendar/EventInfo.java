/*
 * A mutable holder for one widget row: the loader fills it through setters, and renderers read it
 * through getters, several of which return the same field. Visibility values are View constants;
 * the title and when lines start visible and the location line starts hidden. copy duplicates the
 * event's own values for another day and leaves the per-day values at their defaults.
 */
package com.selvetor.auge.calendar;

import android.view.View;

/**
 * One event row of the widget: a calendar instance, a contact's birthday or anniversary, or a moon
 * phase, as shown on one day. A multi-day event gets one EventInfo for each day it is shown on.
 * Renderers read some values under more than one name; each value is one field.
 */
public class EventInfo {
    /**
     * EVENT is the default, the same constant that setEventType(0) picks.
     */
    private Type eventType = Type.EVENT;
    /** Event id for calendar events, contact id for birthdays and anniversaries. */
    private long id;
    /**
     * Stays -1 while no calendar id has been set.
     */
    private long calendarId = -1L;
    private long startMillis;
    private long endMillis;
    private boolean allDay;
    private int color;
    private int selfStatus;
    /**
     * NONE until setMultiDayType is called; copy does not carry it over, so each day's copy must
     * set it again.
     */
    private MultiDayInfo multiDayType = MultiDayInfo.NONE;
    /**
     * Not carried over by copy; each day sets it for its own first row.
     */
    private boolean firstOfDay;
    private String location;
    private MoonEvent moon;
    /** -1 means no icon. */
    private int iconRes = -1;
    private String title;
    /**
     * Only whereVisibility has a setter, so the title and when lines stay at View.VISIBLE.
     */
    private int titleVisibility = View.VISIBLE;
    private int whenVisibility = View.VISIBLE;
    private int whereVisibility = View.GONE;
    private String whenLbl;
    /**
     * Not carried over by copy, so a copy starts as not ongoing.
     */
    private boolean ongoing;
    /**
     * The day this row is shown on; copy leaves it null for the new day to set.
     */
    private DayInfo dayInfo;
    /**
     * priority, span and shape are written and copied, but no getter in this class returns them.
     */
    private int priority;
    /**
     * Starts at 1 and is copied along with the event.
     */
    private int span = 1;
    private int shape;

    public EventInfo() {
    }

    public final Type getType() {
        return eventType;
    }

    public final Type getEventType() {
        return eventType;
    }

    public final void setEventType(Type eventType) {
        this.eventType = eventType;
    }

    /** The index into Type, so 0 is EVENT. */
    public final void setEventType(int ordinal) {
        // values() builds a new array on each call. For example, 2 gives ANNIVERSARY, and an
        // ordinal outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        this.eventType = Type.values()[ordinal];
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final long getCalendarId() {
        return calendarId;
    }

    public final void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }

    public final long getStart() {
        return startMillis;
    }

    public final long getBegin() {
        return startMillis;
    }

    public final long getStartMillis() {
        return startMillis;
    }

    public final void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public final long getEnd() {
        return endMillis;
    }

    public final long getEndMillis() {
        return endMillis;
    }

    public final void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    public final boolean isAllDay() {
        return allDay;
    }

    public final boolean getAllDay() {
        return allDay;
    }

    public final void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public final int getColor() {
        return color;
    }

    /**
     * Returns the same colour field as getColor.
     */
    public final int getColorIndex() {
        return color;
    }

    public final int getCalendarColor() {
        return color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final int getSelfStatus() {
        return selfStatus;
    }

    public final int getStatus() {
        return selfStatus;
    }

    public final int getSelfAttendeeStatus() {
        return selfStatus;
    }

    public final void setSelfStatus(int selfStatus) {
        this.selfStatus = selfStatus;
    }

    public final MultiDayInfo getMultiDayType() {
        return multiDayType;
    }

    public final MultiDayInfo getMultiDayInfo() {
        return multiDayType;
    }

    public final void setMultiDayType(MultiDayInfo multiDayType) {
        this.multiDayType = multiDayType;
    }

    public final boolean isFirstEvent() {
        return firstOfDay;
    }

    public final boolean isFirstEventOfDay() {
        return firstOfDay;
    }

    public final boolean isFirstOfDay() {
        return firstOfDay;
    }

    public final void setFirstOfDay(boolean firstOfDay) {
        this.firstOfDay = firstOfDay;
    }

    public final String getLocation() {
        return location;
    }

    public final String getWhere() {
        return location;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    /** Non-null only for moon phases, which get no click intent. */
    public final MoonEvent getMoon() {
        return moon;
    }

    public final MoonEvent getSource() {
        return moon;
    }

    public final void setMoon(MoonEvent moon) {
        this.moon = moon;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getTitleVisibility() {
        return titleVisibility;
    }

    public final int getWhenVisibility() {
        return whenVisibility;
    }

    public final int getWhereVisibility() {
        return whereVisibility;
    }

    public final void setWhereVisibility(int whereVisibility) {
        this.whereVisibility = whereVisibility;
    }

    public final String getWhenLbl() {
        return whenLbl;
    }

    public final void setWhenLbl(String whenLbl) {
        this.whenLbl = whenLbl;
    }

    /** True for rows shown on today, the only day that can show "ongoing". */
    public final boolean isOngoing() {
        return ongoing;
    }

    public final void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }

    public final DayInfo getDayInfo() {
        return dayInfo;
    }

    public final void setDayInfo(DayInfo dayInfo) {
        this.dayInfo = dayInfo;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setSpan(int span) {
        this.span = span;
    }

    public final void setShape(int shape) {
        this.shape = shape;
    }

    /** A copy for another day of the same event. */
    public final EventInfo copy() {
        // Copies only the event-wide values: multiDayType, firstOfDay, ongoing and dayInfo keep
        // their defaults (NONE, false, false, null) for the caller to set for the new day.
        EventInfo other = new EventInfo();
        other.eventType = eventType;
        other.id = id;
        other.calendarId = calendarId;
        other.startMillis = startMillis;
        other.endMillis = endMillis;
        other.allDay = allDay;
        other.color = color;
        other.selfStatus = selfStatus;
        other.location = location;
        // The moon object is shared between the original and the copy by reference, not
        // duplicated.
        other.moon = moon;
        other.iconRes = iconRes;
        other.title = title;
        other.titleVisibility = titleVisibility;
        other.whenVisibility = whenVisibility;
        other.whereVisibility = whereVisibility;
        other.whenLbl = whenLbl;
        other.priority = priority;
        other.span = span;
        other.shape = shape;
        return other;
    }

    /**
     * The order matters, because setEventType(int) maps an ordinal to a constant; reordering would
     * change the meaning of the numbers callers pass.
     */
    public enum Type {
        EVENT, BIRTHDAY, ANNIVERSARY, OTHER
    }

    /**
     * NONE is what every new row and every copy starts with.
     */
    public enum MultiDayInfo {
        NONE, START, MIDDLE, END
    }
}
