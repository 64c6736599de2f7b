/*
 * Colorful theme built on Material2Style. createCustomization seeds light gray defaults and two
 * customization labels. createEventViews2 builds each event row and tints its title, time and icon
 * layers from the event's own display color. Rows flagged first of their day use a separate layout
 * and also fill the day-number and weekday views from the day's Julian day.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.customization.Customization;

import lib.calendar.utils.color.ColorHelper;
import app.util.ColorUtils;

public final class ColorfulStyle extends Material2Style {
    public ColorfulStyle(Context context) {
        super(context);
    }

    @Override
    public Customization createCustomization(Context context) {
        // The grayscale levels are 0xFF for primary, 0xF4 for secondary and 0x30 for secondary
        // text; the labels array holds two entries, background dates then header.
        var customization = super.createCustomization(context);
        customization.setPrimary(ColorUtils.grayscale(0xFF));
        customization.setSecondary(ColorUtils.grayscale(0xF4));
        customization.setSecondaryTextColor(ColorUtils.grayscale(0x30));
        customization.setSpacing(1);
        customization.setShrinkHeader(true);

        String backgroundDates = context.getString(R.string.customize_background_dates);

        String header = context.getString(R.string.customize_header);

        customization.setLabels(new String[]{ backgroundDates, header });

        return customization;
    }

    @Override
    public String getName() {
        return "Colorful";
    }

    @Override
    public RemoteViews createEventViews2(Context context, final EventInfo eventInfo, final WidgetFlags widgetFlags) {
        var remoteViews = new RemoteViews(
                context.getPackageName(),
                BaseWidgetViews.companion.getLayoutRes(eventInfo.isFirstOfDay()
                        ? R.layout.widget_row_event_colorful_first_event
                        : R.layout.widget_row_event_colorful));

        // Every color call below runs after this bind, so the colors it sets are the ones left on
        // the day, date, title, when and icon views.
        bindEventViews(context, eventInfo, remoteViews, true, Color.WHITE, widgetFlags);

        WidgetViewHelper.INSTANCE.setTextColorAll(remoteViews, R.id.day, R.id.date, getCustomization().getMainTextColor());

        // Only a positive result shows the color view; zero or a negative value such as -1 hides
        // it.
        if (WidgetViewHelper.INSTANCE.resolveChipBackground(
                context, eventInfo, false) > 0) {
            remoteViews.setViewVisibility(R.id.agenda_item_color, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.agenda_item_color, View.GONE);
        }

        int color = ColorHelper.getDisplayColor(eventInfo.getColor());
        // The title color is ColorUtils.multiply of the display color with opaque gray 0xBB. The
        // same value also tints the color view, while iconBg (screen with 0xDD) tints the
        // background layer and the unblended color tints the accent layer.
        int title = ColorUtils.multiply(color, 0xFFBBBBBB);
        WidgetViewHelper.INSTANCE.setTextColorAll(remoteViews, R.id.title, R.id.when, R.id.when_in, title);

        int iconBg = ColorUtils.screen(color, 0xFFDDDDDD);
        WidgetViewHelper.INSTANCE.setColorFilterAll(remoteViews, R.id.agenda_item_bg, iconBg);
        WidgetViewHelper.INSTANCE.setColorFilterAll(remoteViews, R.id.agenda_item_bg_accent, color);
        WidgetViewHelper.INSTANCE.setColorFilterAll(remoteViews, R.id.agenda_item_color, title);

        if (eventInfo.isFirstOfDay()) {
            var time = new Time();
            var dayInfo = eventInfo.getDayInfo();

            // Time.weekDay counts Sunday as 0, while DateUtils.getDayOfWeekString takes Calendar
            // constants that start at SUNDAY = 1, hence the +1; for example, weekDay 3 becomes 4,
            // Calendar.WEDNESDAY.
            time.setJulianDay(dayInfo.getJulianDay());
            remoteViews.setTextViewText(R.id.day, String.valueOf(time.monthDay));
            remoteViews.setTextViewText(R.id.date, DateUtils.getDayOfWeekString(time.weekDay + 1, DateUtils.LENGTH_SHORT));
        }

        return remoteViews;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
