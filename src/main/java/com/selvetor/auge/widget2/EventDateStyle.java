/*
 * Date-grouped theme on DateListRenderer: each day becomes one row, with a day and date part in
 * the main text color and an event holder on the secondary background. fillDateView fills that
 * holder with event rows or an empty-day row. Event rows show a dot tinted with the event's
 * display color; clicks open the calendar event or, for birthday-like types, a contact.
 * createRemoteViews2 builds the shell with only the root widget carrying the primary background.
 * applyColors changes primary's alpha and sets system palette colors for the holder and its text.
 */
package com.selvetor.auge.widget2;

import android.content.Intent;
import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.colorpicker.CalendarIntents;
import com.selvetor.auge.colorpicker.ColorPalette;
import com.selvetor.auge.colorpicker.CursorTimeUtils;
import com.selvetor.auge.customization.Customization;

import lib.calendar.utils.color.ColorHelper;
import com.selvetor.calendarcommons.DateTimeUtils;

import java.util.List;

public class EventDateStyle extends DateListRenderer {

    public EventDateStyle(Context context) {
        super(context);
    }

    @Override
    public RemoteViews createDayListViews(Context context, final DayInfo dateInfo, final List<? extends EventInfo> eventInfos, final WidgetFlags widgetFlags) {
        var rv = new RemoteViews(context.getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_event_date));

        // fillDateView is dispatched on the runtime class and fills R.id.layout_event_holder, the
        // same view that is colored with secondary next.
        fillDateView(context, rv, dateInfo, eventInfos, R.id.layout_event_holder, widgetFlags);

        if (getCustomization().isSecondaryIsColor()) {
            WidgetViewHelper.INSTANCE.setBackgroundColorAll(rv, R.id.layout_event_holder, getCustomization().getSecondary());
        } else {
            // When isSecondaryIsColor is false, secondary is a palette index and must lie within
            // getBackgroundResources().
            WidgetViewHelper.INSTANCE.setBackgroundResourceAll(rv, R.id.layout_event_holder, ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getSecondary()]);
        }

        WidgetViewHelper.INSTANCE.setTextColorAll(rv, R.id.day, R.id.date, getCustomization().getMainTextColor());

        return rv;
    }

    @Override
    public Customization createCustomization(Context context) {
        var customization = super.createCustomization(context);
        customization.setSpacing(5);
        // Black at alpha 75 of 255 serves as the root background; text on it is white.
        customization.setPrimary(WidgetViewHelper.INSTANCE.withAlpha(0xFF000000, 75));
        customization.setMainTextColor(Color.WHITE);

        String header = context.getString(R.string.customize_background_header);
        String events = context.getString(R.string.customize_events);

        customization.setLabels(new String[]{ header, events });

        return customization;
    }

    @Override
    public String getName() {
        return "EventDate";
    }

    @Override
    public RemoteViews createEmptyDayViews2(Context context, DayInfo dayInfo, final WidgetFlags widgetFlags) {
        var rv = new RemoteViews(
                context.getPackageName(),
                BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_day_empty_lite));

        // The text is dimmed secondary text color because empty-day rows are added into the event
        // holder, which carries the secondary background.
        WidgetViewHelper.INSTANCE.setTextColorAll(rv, R.id.title, BaseWidgetViews.companion.dimColor(getCustomization().getSecondaryTextColor()));

        return rv;
    }

    @Override
    public RemoteViews createEventViews2(Context context, EventInfo eventInfo, final WidgetFlags widgetFlags) {
        var rv = new RemoteViews(
                context.getPackageName(),
                BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_event_date_event));

        // Event text uses the secondary text color for the same reason: the row sits inside the
        // secondary-colored holder.
        bindEventViews(context, eventInfo, rv, true, getCustomization().getSecondaryTextColor(), widgetFlags);

        rv.setImageViewResource(R.id.agenda_item_icon, R.drawable.dot);
        WidgetViewHelper.INSTANCE.setColorFilterAll(rv, R.id.agenda_item_icon, ColorHelper.getDisplayColor(eventInfo.getColor()));

        return rv;
    }

    @Override
    public RemoteViews createRemoteViews2(Context context, final WidgetFlags flags) {
        // isShrinkHeader selects the shrinked layout; otherwise the regular widget layout is used.
        var rv = new RemoteViews(
                context.getPackageName(),
                BaseWidgetViews.companion.getLayoutRes(
                        getCustomization().isShrinkHeader() ? R.layout.widget_shrinked : R.layout.widget));

        // init list
        bindListContainer(context, rv, flags, Color.TRANSPARENT);

        bindHeaderViews(context, rv, flags);

        WidgetViewHelper.INSTANCE.setTextColorAll(rv, R.id.date, R.id.day_of_week, R.id.text_empty_1,
                R.id.text_empty_2, getCustomization().getMainTextColor());
        WidgetViewHelper.INSTANCE.setColorFilterAll(rv, R.id.btn_setting, R.id.btn_new_event, R.id.btn_gift,
                getCustomization().getMainTextColor());

        // The inner sections are cleared to resource 0, so only the root's primary background
        // shows through.
        WidgetViewHelper.INSTANCE.setBackgroundResourceAll(
                rv,
                R.id.header, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, 0);
        if (getCustomization().isPrimaryIsColor()) {
            WidgetViewHelper.INSTANCE.setBackgroundColorAll(rv, R.id.widget,
                    getCustomization().getPrimary());
        } else {
            WidgetViewHelper.INSTANCE.setBackgroundResourceAll(rv, R.id.widget,
                    ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getPrimary()]);
        }

        return rv;
    }

    @Override
    protected void setEventClickIntent(Context context, RemoteViews rv, int viewId, EventInfo eventInfo) {
        Intent intent;
        
        var type = eventInfo.getType();
        switch(type) {
            case EVENT:
                long start = eventInfo.getStartMillis();
                long end = eventInfo.getEndMillis();

                // For all-day events, start and end are converted with getMillisInZone in the zone
                // from DateTimeUtils.getTimeZone(context, null) before the launch intent is built;
                // timed events pass their millis unchanged.
                if (eventInfo.isAllDay()) {
                    var tz = DateTimeUtils.getTimeZone(context, null);
                    start = CursorTimeUtils.INSTANCE.getMillisInZone(BaseWidgetViews.companion.getSharedTime(), start, tz);
                    end = CursorTimeUtils.INSTANCE.getMillisInZone(BaseWidgetViews.companion.getSharedTime(), end, tz);
                }

                intent = CalendarIntents.INSTANCE.getLaunchFillInIntent(
                        context, eventInfo.getId(), start, end,
                        eventInfo.isAllDay());

                break;
            case OTHER:
            case BIRTHDAY:
            case ANNIVERSARY:
                // OTHER, BIRTHDAY and ANNIVERSARY events pass the event's id to
                // createContactIntent instead of opening the calendar.
                intent = WidgetViewHelper.INSTANCE.createContactIntent(context, eventInfo.getId());
                break;
            // Any other type returns early, so no fill-in intent is set on viewId.
            default: return;
        }

        // A fill-in intent only takes effect when the collection view has a pending intent
        // template, with which it is merged on click.
        rv.setOnClickFillInIntent(viewId, intent);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public BaseWidgetViews applyColors(Context context) {
        var baseView = super.applyColors(context);
        // This keeps primary's color from the parent but sets alpha 200. The holder becomes system
        // neutral1_50, with accent1_800 for the text drawn on it.
        baseView.getCustomization().setPrimary(WidgetViewHelper.INSTANCE.withAlpha(baseView.getCustomization().getPrimary(), 200));
        baseView.getCustomization().setSecondary(context.getResources().getColor(android.R.color.system_neutral1_50));
        baseView.getCustomization().setSecondaryTextColor(context.getResources().getColor(android.R.color.system_accent1_800));

        return baseView;
    }
}
