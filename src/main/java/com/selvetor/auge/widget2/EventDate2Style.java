/*
 * Variant of EventDateStyle that adds a third customization color for the date block. fillDateView
 * fills the date texts, shows a secondary date for calendar types 2 to 4, and refills the holder
 * with one row per event or a single empty-day row. createDayListViews then colors the holder with
 * secondary and the date and more-info parts with third. createRemoteViews2 reuses the parent's
 * shell and only adds side padding.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.colorpicker.ColorPalette;
import com.selvetor.auge.customization.Customization;

import java.util.Calendar;
import java.util.List;

public final class EventDate2Style extends EventDateStyle {

        public EventDate2Style(Context context) {
        super(context);
    }

    @Override
    public void fillDateView(Context context, RemoteViews rv, final DayInfo dateInfo, final List<? extends EventInfo> eventInfos, int listId, final WidgetFlags widgetFlags) {
        // The current day shows the localized today string; every other day shows its own date
        // label.
        WidgetViewHelper.INSTANCE.setViewVisibilityAndText(rv, R.id.date, View.VISIBLE,
                dateInfo.isToday() ? context.getString(R.string.today) : dateInfo.getDateLabel());
        rv.setViewVisibility(R.id.layout_more_info, View.VISIBLE);

        switch (widgetFlags.getCalendarType()) {
            case 2:
            case 3:
            case 4: {
                var calendar = widgetFlags.getCalendar();
                String secondaryDate;
                // With no calendar object, the secondary date view is still made visible, with
                // null text.
                if (calendar == null) {
                    secondaryDate = null;
                } else {
                    // noon of the shown day
                    Calendar day = Calendar.getInstance();
                    // getSharedTime() returns one Time held by BaseWidgetViews.companion, so each
                    // call overwrites its state. setJulianDay returns that day's start in millis,
                    // which seeds the Calendar.
                    day.setTimeInMillis(BaseWidgetViews.companion.getSharedTime().setJulianDay(dateInfo.getJulianDay()));
                    // Noon keeps the instant well inside the day, so a zone or daylight-saving
                    // shift applied in formatDate does not move it into a neighboring day.
                    day.set(Calendar.HOUR_OF_DAY, 12);
                    secondaryDate = calendar.formatDate(context, day);
                }
                WidgetViewHelper.INSTANCE.setViewVisibilityAndText(
                        rv, R.id.date_secondary, View.VISIBLE,
                        secondaryDate);
                rv.setViewVisibility(R.id.date_secondary_icon, View.GONE);
                break;
            }
            // Any other calendar type hides the secondary date, its icon and the whole more-info
            // block.
            default:
                rv.setViewVisibility(R.id.date_secondary, View.GONE);
                rv.setViewVisibility(R.id.date_secondary_icon, View.GONE);
                rv.setViewVisibility(R.id.layout_more_info, View.GONE);
                break;
        }

        // Clearing the holder first means binding the same RemoteViews again does not stack rows
        // from an earlier bind.
        rv.removeAllViews(listId);

        if (eventInfos.isEmpty()) {
            // An empty list gives exactly one empty-day row; otherwise rows are added in list
            // order through createEventViews2.
            var empty = createEmptyDayViews2(context, dateInfo, widgetFlags);
            rv.addView(listId, empty);
        } else {
            for (var event : eventInfos) {
                rv.addView(listId, createEventViews2(context, event, widgetFlags));
            }
        }
    }

    @Override
    public RemoteViews createDayListViews(Context context, final DayInfo dateInfo, final List<? extends EventInfo> eventInfos, final WidgetFlags widgetFlags) {
        var rv = new RemoteViews(context.getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_event_date_2));

        fillDateView(context, rv, dateInfo, eventInfos, R.id.layout_event_holder, widgetFlags);

        if (getCustomization().isSecondaryIsColor()) {
            WidgetViewHelper.INSTANCE.setBackgroundColorAll(rv, R.id.layout_event_holder, getCustomization().getSecondary());
        } else {
            WidgetViewHelper.INSTANCE.setBackgroundResourceAll(rv, R.id.layout_event_holder, ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getSecondary()]);
        }

        WidgetViewHelper.INSTANCE.setTextColorAll(rv, R.id.date, R.id.date_secondary, getCustomization().getThirdTextColor());
        WidgetViewHelper.INSTANCE.setColorFilterAll(rv, R.id.date_secondary_icon, getCustomization().getThirdTextColor());

        // The third color fills both the date column and the more-info block, so the date texts
        // tinted with the third text color above stay readable on it.
        WidgetViewHelper.INSTANCE.setBackgroundColorAll(rv, R.id.layout_day, R.id.layout_more_info, getCustomization().getThird());

        return rv;
    }

    @Override
    public Customization createCustomization(Context context) {
        var customization = super.createCustomization(context);
        customization.setPrimary(WidgetViewHelper.INSTANCE.withAlpha(0xFF03A9F4, 225));
        customization.setPrimaryIsColor(true);
        customization.setMainTextColor(Color.WHITE);

        customization.setThird(0xFFE91E63);
        customization.setThirdIsColor(true);
        customization.setThirdTextColor(Color.WHITE);

        // Spacing 7 replaces the parent's 5; the three labels add dates after header and events.
        customization.setSpacing(7);

        String header = context.getString(R.string.customize_background_header);
        String events = context.getString(R.string.customize_events);
        String dates = context.getString(R.string.customize_dates);
        customization.setLabels(new String[]{ header, events, dates });

        return customization;
    }

    @Override
    public String getName() {
        return "EventDate2";
    }

    @Override
    public RemoteViews createRemoteViews2(Context context, final WidgetFlags flags) {
        var rv = super.createRemoteViews2(context, flags);
        // The extra_padding dimension is added on the left and right of the parent's list
        // container; vertical padding is set to 0.
        var xPadding = context.getResources().getDimensionPixelSize(R.dimen.extra_padding);
        rv.setViewPadding(R.id.layout_list_container, xPadding, 0, xPadding, 0);

        return rv;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public BaseWidgetViews applyColors(Context context) {
        var baseView = super.applyColors(context);
        // This runs after EventDateStyle.applyColors, so primary and secondary keep that method's
        // values; only third and its text color become system accent1_200 and accent1_900.
        baseView.getCustomization().setThird(context.getResources().getColor(android.R.color.system_accent1_200));
        baseView.getCustomization().setThirdTextColor(context.getResources().getColor(android.R.color.system_accent1_900));

        return baseView;
    }
}
