/*
 * Builds the "Material2" agenda rows, where day headings are folded into event rows instead of
 * getting their own row. createDayViews returns a blank layout, and the first event of each day
 * shows the day-of-month number and the short weekday itself. An empty day shows the same date
 * pair in its own layout. Each event card is filled with the event color or drawn as an outline in
 * that color, chosen by the attendee status.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.graphics.Color;
import android.provider.CalendarContract.Attendees;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.customization.Customization;
import lib.calendar.utils.color.ColorHelper;
import app.util.ColorUtils;

public class Material2Style extends MaterialWidget {

    public Material2Style(Context context) {
        super(context);
    }

    @Override
    public RemoteViews createDayViews(Context context, DayInfo info, WidgetFlags flags) {
        // Nothing is bound to this layout; the date is shown on the day's first event row instead.
        return new RemoteViews(context.getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_day_zero));
    }

    @Override
    public Customization createCustomization(Context context) {
        Customization customization = super.createCustomization(context);
        customization.setMainTextColor(ColorUtils.grayscale(48));

        return customization;
    }

    @Override
    public String getName() {
        return "Material2";
    }

    @Override
    public RemoteViews createEmptyDayViews2(Context context, DayInfo info, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_day_empty_material));

        // Day number and weekday use the main text color, and the title a dimmed version of it.
        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.day, R.id.date, getCustomization().getMainTextColor());
        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.title, BaseWidgetViews.companion.dimColor(getCustomization().getMainTextColor()));

        // Time.weekDay counts from 0 for Sunday, while getDayOfWeekString expects Calendar
        // constants starting at 1 for Sunday, hence the +1. For example, weekDay 1 (Monday)
        // becomes Calendar.MONDAY (2) and gives "Mon".
        Time time = new Time();
        time.setJulianDay(info.getJulianDay());

        String weekDayString = DateUtils.getDayOfWeekString(time.weekDay + 1, DateUtils.LENGTH_SHORT);
        views.setTextViewText(R.id.day, String.valueOf(time.monthDay));
        views.setTextViewText(R.id.date, weekDayString);

        return views;
    }

    @Override
    public RemoteViews createEventViews2(Context context, EventInfo info, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                BaseWidgetViews.companion.getLayoutRes(info.isFirstEvent() ? R.layout.widget_row_event_material_2_first_event : R.layout.widget_row_event_material_2));

        bindEventViews(context, info, views, true, -1, flags);

        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.day, R.id.date, getCustomization().getMainTextColor());

        // The chip view shows only when the lookup returns a positive resource id.
        if (WidgetViewHelper.INSTANCE.resolveChipBackground(context, info, false) > 0) {
            views.setViewVisibility(R.id.agenda_item_color, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.agenda_item_color, View.GONE);
        }

        int color = ColorHelper.getDisplayColor(info.getColor());
        int status = info.getStatus();
        // Declined and invited events get a stroke outline in the event color with text in that
        // color; every other status gets a filled background in the event color and a white chip.
        if (status != Attendees.ATTENDEE_STATUS_DECLINED && status != Attendees.ATTENDEE_STATUS_INVITED) {
            views.setImageViewResource(R.id.agenda_item_bg, R.drawable.item_bg_material);
            WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.agenda_item_bg, color);
            WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.agenda_item_color, Color.WHITE);
        } else {
            WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.title, R.id.when, R.id.when_in, color);
            views.setImageViewResource(R.id.agenda_item_bg, R.drawable.item_bg_material_stroke);
            WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.agenda_item_bg, color);
        }

        // Only the first event of a day gets the date, taken from its DayInfo; the weekday is
        // offset by +1 as in createEmptyDayViews2.
        if (info.isFirstEvent()) {
            Time time = new Time();
            time.setJulianDay(info.getDayInfo().getJulianDay());

            String weekDayString = DateUtils.getDayOfWeekString(time.weekDay + 1, DateUtils.LENGTH_SHORT);
            views.setTextViewText(R.id.day, String.valueOf(time.monthDay));
            views.setTextViewText(R.id.date, weekDayString);
        }

        return views;
    }
}
