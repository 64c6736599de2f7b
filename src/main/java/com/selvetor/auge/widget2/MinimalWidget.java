/*
 * Builds the Minimal widget's RemoteViews on top of SimpleLayout: a compact frame whose header
 * shows today's date, day rows drawn on a third-color strip, and event rows marked with a dot or a
 * chip icon. Each builder lets the inherited bind helper fill content first and then applies
 * colors from getCustomization(). The header and list backgrounds follow the same
 * primary/secondary rule as the other styles, where a slot that is not a color is an index into
 * ColorPalette.getBackgroundResources(). createCustomization sets thirdIsColor, and createDayViews
 * uses the third value directly as a color.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.colorpicker.ColorPalette;
import com.selvetor.auge.customization.Customization;

import com.selvetor.calendarcommons.DateTimeUtils;
import lib.calendar.utils.color.ColorHelper;
import app.util.ColorUtils;

public final class MinimalWidget extends SimpleLayout {
    public MinimalWidget(Context context) {
        super(context);
    }

    @Override
    public RemoteViews createRemoteViews2(Context context, WidgetFlags widgetFlags) {
        // The compact layout is always used here; the shrink-header setting is not consulted.
        RemoteViews views = new RemoteViews(context.getPackageName(), companion.getLayoutRes(R.layout.widget_shrinked));

        bindListContainer(context, views, widgetFlags, getCustomization().getMainTextColor());
        bindHeaderViews(context, views, widgetFlags);
        // Today is taken in the calendar time zone from DateTimeUtils. toMillis(true) lets Time
        // work out daylight saving itself instead of trusting isDst.
        Time time = new Time(DateTimeUtils.getTimeZone(context, null));
        time.setToNow();
        long today = time.toMillis(true);
        // Flag 2 only adds FORMAT_ABBREV_ALL, so a weekday and date come out abbreviated when it
        // is set and in full when it is not; the year is omitted in both cases and start equals
        // end, so a single day is formatted.
        views.setTextViewText(R.id.date, DateTimeUtils.formatDateRange(context, today, today, widgetFlags.hasFlag(2)
                ? DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_DATE
                : DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_DATE));

        WidgetViewHelper utils = WidgetViewHelper.INSTANCE;
        utils.setTextColorAll(views, R.id.date, R.id.day_of_week, getCustomization().getSecondaryTextColor());
        utils.setColorFilterAll(views, R.id.btn_setting, R.id.btn_new_event, R.id.btn_gift, getCustomization().getSecondaryTextColor());
        utils.setTextColorAll(views, R.id.text_empty_1, R.id.text_empty_2, getCustomization().getMainTextColor());

        // Equal primary and secondary clear the inner backgrounds and paint only the root;
        // otherwise the root is cleared, primary goes to the list areas and secondary to the
        // header.
        if (getCustomization().hasSamePrimaryAndSecondary()) {
            utils.setBackgroundResourceAll(views, R.id.header, R.id.events_list, R.id.layout_empty,
                    R.id.layout_review_container, 0);
            if (getCustomization().isPrimaryIsColor()) {
                utils.setBackgroundColorAll(views, R.id.widget, getCustomization().getPrimary());
            } else {
                // A non-color primary is a palette index and must lie within the bounds of the
                // resource array.
                utils.setBackgroundResourceAll(views, R.id.widget, ColorPalette.getBackgroundResources()[getCustomization().getPrimary()]);
            }
        } else {
            utils.setBackgroundResourceAll(views, R.id.widget, 0);
            if (getCustomization().isPrimaryIsColor()) {
                utils.setBackgroundColorAll(views, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, getCustomization().getPrimary());
            } else {
                utils.setBackgroundResourceAll(views, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, ColorPalette.getBackgroundResources()[getCustomization().getPrimary()]);
            }

            if (getCustomization().isSecondaryIsColor()) {
                utils.setBackgroundColorAll(views, R.id.header, getCustomization().getSecondary());
            } else {
                utils.setBackgroundResourceAll(views, R.id.header, ColorPalette.getBackgroundResources()[getCustomization().getSecondary()]);
            }
        }
        return views;
    }

    @Override
    public RemoteViews createDayViews(Context context, DayInfo dayInfo, WidgetFlags widgetFlags) {
        RemoteViews dayViews = new RemoteViews(context.getPackageName(), companion.getLayoutRes(R.layout.widget_row_day_minimal));

        bindDateViews(context, dayInfo, dayViews, widgetFlags);

        WidgetViewHelper utils = WidgetViewHelper.INSTANCE;
        // Day rows use the third text color because their strip is filled with the third color
        // below, keeping text and strip as one contrasting pair.
        utils.setTextColorAll(dayViews, R.id.date, R.id.date_secondary, getCustomization().getThirdTextColor());
        // Alpha 180 of 255 makes the date difference about 71 percent opaque against the same base
        // color.
        utils.setTextColorAll(dayViews, R.id.date_diff, utils.withAlpha(getCustomization().getThirdTextColor(), 180));
        utils.setColorFilterAll(dayViews, R.id.date_secondary_icon, getCustomization().getThirdTextColor());

        utils.setBackgroundColorAll(dayViews, R.id.appwidget_date, getCustomization().getThird());

        return dayViews;
    }

    @Override
    public RemoteViews createEventViews2(Context context, EventInfo eventInfo, WidgetFlags widgetFlags) {
        RemoteViews eventViews = new RemoteViews(context.getPackageName(), companion.getLayoutRes(R.layout.widget_row_event_minimal));

        bindEventViews(context, eventInfo, eventViews, false, getCustomization().getMainTextColor(), widgetFlags);

        WidgetViewHelper utils = WidgetViewHelper.INSTANCE;
        // A return of -1 means no chip; any other value is used as a drawable resource for the
        // icon.
        int chipRes = utils.resolveChipBackground(context, eventInfo, false);
        if (chipRes != -1) {
            // With a chip, the color view shows a dot and the icon view shows the chip tinted
            // white.
            eventViews.setImageViewResource(R.id.agenda_item_color, R.drawable.dot);
            eventViews.setImageViewResource(R.id.agenda_item_icon, chipRes);
            utils.setColorFilterAll(eventViews, R.id.agenda_item_icon, Color.WHITE);
        } else {
            // Without a chip, the color view is cleared with resource 0 and the icon view shows
            // the dot tinted with the event's display color instead.
            eventViews.setImageViewResource(R.id.agenda_item_color, 0);
            eventViews.setImageViewResource(R.id.agenda_item_icon, R.drawable.dot);
            utils.setColorFilterAll(eventViews, R.id.agenda_item_icon, ColorHelper.getDisplayColor(eventInfo.getColor()));
        }

        return eventViews;
    }

    @Override
    public Customization createCustomization(Context context) {
        Customization r = super.createCustomization(context);
        // Defaults: spacing 3, secondary the opaque 0xffe53935 with white header text, and a third
        // color grayscale(0xf1) with text grayscale(0x19) for the day strips.
        r.setSpacing(3);
        r.setSecondary(0xffe53935);
        r.setSecondaryTextColor(Color.WHITE);
        r.setThirdIsColor(true);
        r.setThird(ColorUtils.grayscale(0xf1));
        r.setThirdTextColor(ColorUtils.grayscale(0x19));
        return r;
    }

    @Override
    public String getName() {
        return "Minimal";
    }
}
