/*
 * Variant of the Material theme in which each day's date appears inside its first event row
 * instead of in a separate day header. Layout, backgrounds and defaults come from MaterialTheme.
 * Only the day rows and event rows are replaced here. Event rows use one of two layouts, chosen by
 * eventInfo.mIsFirstInDay; only the first-in-day layout receives the day number and weekday text.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.graphics.Color;
import android.provider.CalendarContract.Attendees;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.model.DayInfo;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.calendarcommons.utils.CalendarColorUtils;

public class MaterialTheme2 extends MaterialTheme {

    public MaterialTheme2(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Material2";
    }

    @Override
    public RemoteViews createDayRowViews(Context context, DayInfo dayInfo, Flags flags) {
        // No fillDayInfo call: the day row is still created but carries no date text of its own.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_row_day);
        // The date is shown inside the first event row instead
        views.setViewVisibility(R.id.appwidget_date, View.GONE);
        return views;
    }

    @Override
    public RemoteViews createEventViews(Context context, EventInfo eventInfo, Flags flags) {
        RemoteViews views;

        // Only the first event of a day uses the layout with the date block.
        if (eventInfo.mIsFirstInDay)
            views = new RemoteViews(context.getPackageName(), R.layout.widget_row_event_material_2_first_event);
        else
            views = new RemoteViews(context.getPackageName(), R.layout.widget_row_event_material_2);

        final int color = CalendarColorUtils.getDisplayColorFromColor(eventInfo.color);

        fillEventInfo(context, eventInfo, views, true, Color.WHITE, flags);

        // The date block sits on the main background, so it uses the main text color.
        views.setInt(R.id.day, "setTextColor", mCustomization.mainTxtColor);
        views.setInt(R.id.date, "setTextColor", mCustomization.mainTxtColor);

        if (ThemeFaster.getEventIcon(context, eventInfo, false) > 0) {
            views.setViewVisibility(R.id.agenda_item_color, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.agenda_item_color, View.GONE);
        }

        // Same status handling as MaterialTheme, except appwidget_date is not recolored here.
        switch (eventInfo.selfAttendeeStatus) {
            case Attendees.ATTENDEE_STATUS_DECLINED:
            case Attendees.ATTENDEE_STATUS_INVITED:
                views.setInt(R.id.title, "setTextColor", color);
                views.setInt(R.id.when, "setTextColor", color);
                views.setInt(R.id.when_in, "setTextColor", color);
                views.setInt(R.id.num_attendee, "setTextColor", color);

                views.setInt(R.id.agenda_item_bg, "setImageResource", R.drawable.item_bg_material_stroke);
                views.setInt(R.id.agenda_item_bg, "setColorFilter", color);
                break;
            default:
                views.setInt(R.id.agenda_item_bg, "setImageResource", R.drawable.item_bg_material);
                views.setInt(R.id.agenda_item_bg, "setColorFilter", color);
                views.setInt(R.id.agenda_item_color, "setColorFilter", Color.WHITE);
        }

        // The date block's text is filled only for the first event; other rows use a layout chosen
        // without it.
        if (eventInfo.mIsFirstInDay) {
            Time thisday = new Time();
            // Converts the day's Julian day number into a Time, giving weekDay and monthDay.
            thisday.setJulianDay(eventInfo.dayInfo.mJulianDay);
            // Time.weekDay counts from 0 for Sunday, while getDayOfWeekString expects Calendar
            // constants starting at 1 for Sunday; so weekDay 0 becomes 1 and yields the short
            // Sunday name.
            String dayStr = DateUtils.getDayOfWeekString(thisday.weekDay + 1, DateUtils.LENGTH_SHORT);
            views.setTextViewText(R.id.day, String.valueOf(thisday.monthDay));
            views.setTextViewText(R.id.date, dayStr);
        }

        return views;
    }
}
