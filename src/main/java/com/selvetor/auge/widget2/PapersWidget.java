/*
 * Builds the Papers widget, where each day becomes one card: createDayListViews lets fillDateView
 * place that day's events into the card's event holder, then colors the card. Primary is the
 * overall background, secondary the card body, and third the date block with its own text color,
 * matching the order of the three labels. Empty days get a tall row whose title is a dimmed
 * secondary text color.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.colorpicker.ColorPalette;
import com.selvetor.auge.customization.Customization;

import app.util.ColorUtils;

import java.util.List;

public final class PapersWidget extends EventDateStyle {
    public PapersWidget(Context context) {
        super(context);
    }

    @Override
    public Customization createCustomization(Context context) {
        Customization r = super.createCustomization(context);
        // Defaults: spacing 7, primary grayscale(0xf1), main text grayscale(0x1c), card
        // 0xfffff9c4, and a date block 0xfffff59d with text 0xffe64a19.
        r.setSpacing(7);
        r.setPrimary(ColorUtils.grayscale(0xf1));
        r.setMainTextColor(ColorUtils.grayscale(0x1c));
        r.setSecondary(0xfffff9c4);
        r.setThirdIsColor(true);
        r.setThird(0xfffff59d);
        r.setThirdTextColor(0xffe64a19);
        r.setLabels(
                context.getString(R.string.customize_background_header),
                context.getString(R.string.customize_events),
                context.getString(R.string.customize_dates));
        return r;
    }

    @Override
    public String getName() {
        return "Papers";
    }

    @Override
    public RemoteViews createEmptyDayViews2(Context context, DayInfo dayInfo, WidgetFlags widgetFlags) {
        RemoteViews eventView = new RemoteViews(context.getPackageName(), companion.getLayoutRes(R.layout.widget_row_day_empty_tall));

        WidgetViewHelper.INSTANCE.setTextColorAll(eventView, R.id.title, companion.dimColor(getCustomization().getSecondaryTextColor()));
        return eventView;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public RemoteViews createDayListViews(Context context, DayInfo dayInfo, List<? extends EventInfo> events, WidgetFlags widgetFlags) {
        RemoteViews mainEventView = new RemoteViews(context.getPackageName(), companion.getLayoutRes(R.layout.widget_row_event_date_paper));

        fillDateView(context, mainEventView, dayInfo, events, R.id.layout_event_holder, widgetFlags);

        WidgetViewHelper utils = WidgetViewHelper.INSTANCE;
        // A non-color secondary is an index into the palette array and must lie within its bounds.
        if (getCustomization().isSecondaryIsColor()) {
            utils.setBackgroundColorAll(mainEventView, R.id.layout_bg, getCustomization().getSecondary());
        } else {
            utils.setBackgroundResourceAll(mainEventView, R.id.layout_bg, ColorPalette.getBackgroundResources()[getCustomization().getSecondary()]);
        }
        utils.setTextColorAll(mainEventView, R.id.day, R.id.date, getCustomization().getThirdTextColor());
        // The date block uses the third value directly as a color, matching thirdIsColor being set
        // in createCustomization.
        utils.setBackgroundColorAll(mainEventView, R.id.layout_date_container, getCustomization().getThird());
        return mainEventView;
    }

    @Override
    public BaseWidgetViews applyColors(Context context) {
        return super.applyColors(context);
    }
}
