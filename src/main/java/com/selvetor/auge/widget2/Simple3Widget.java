/*
 * A three-panel agenda layout on SimpleLayout that seeds dark translucent defaults for the
 * primary, secondary and third colours, with white text, and builds event rows with a dash in the
 * event colour. Simple3RightAlignWidget extends it and reuses these defaults and the padded
 * empty-day row.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.customization.Customization;

import lib.calendar.utils.color.ColorHelper;

public class Simple3Widget extends SimpleLayout {

    public Simple3Widget(Context context) {
        super(context);
    }

    /**
     * Primary, secondary and third are black passed to withAlpha with 150, 200 and 50, so the
     * third panel is the lightest.
     */
    @Override
    public Customization createCustomization(Context context) {
        Customization customizations = super.createCustomization(context);
        customizations.setPrimary(WidgetViewHelper.INSTANCE.withAlpha(0xFF000000, 150));
        // The text colour of each panel is opaque white, set against the black-based backgrounds.
        customizations.setMainTextColor(0xFFFFFFFF);
        customizations.setSecondary(WidgetViewHelper.INSTANCE.withAlpha(0xFF000000, 200));
        customizations.setSecondaryTextColor(0xFFFFFFFF);
        customizations.setThird(WidgetViewHelper.INSTANCE.withAlpha(0xFF000000, 50));
        customizations.setThirdTextColor(0xFFFFFFFF);
        return customizations;
    }

    @Override
    public String getName() {
        return "Simple3";
    }


    @Override
    public RemoteViews createEmptyDayViews2(Context context, DayInfo dayInfo, WidgetFlags flags) {
        // Reuses the parent's empty-day row and only adds 12 of padding to its title through
        // setViewPaddingDp.
        RemoteViews views = super.createEmptyDayViews2(context, dayInfo, flags);

        WidgetViewHelper.INSTANCE.setViewPaddingDp(views, R.id.title, 12);
        return views;
    }


    @Override
    public RemoteViews createEventViews2(Context context, EventInfo eventInfo, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(
                context.getPackageName(),
                companion.getLayoutRes(R.layout.widget_row_event_3));
        // true is passed as isDateVisible, and the main text colour is used for the row texts.
        bindEventViews(context, eventInfo, views, true, getCustomization().getMainTextColor(), flags);
        // The dash view's background is the event's display colour, the only per-event colour this
        // method sets.
        WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.agenda_item_color_dash, ColorHelper.getDisplayColor(eventInfo.getColor()));
        return views;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
