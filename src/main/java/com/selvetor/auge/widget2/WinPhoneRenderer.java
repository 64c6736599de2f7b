/*
 * WinPhone widget style: a header above the event list, day header rows, and event rows whose
 * title takes the calendar color with a color dash beside it. createCustomization sets a dark
 * translucent default for both list and header, with white text. createRemoteViews2 builds the
 * outer widget and decides how backgrounds are laid out, and the row builders apply colors on top
 * of the base bindings.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.colorpicker.ColorPalette;
import com.selvetor.auge.customization.Customization;

import lib.calendar.utils.color.ColorHelper;

public class WinPhoneRenderer extends BaseWidgetViews {
    @Override
    public RemoteViews createDayViews(Context context, DayInfo info, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_day));
        this.bindDateViews(context, info, views, flags);
        WidgetViewHelper.INSTANCE.setTextColorAll(views, new int[]{R.id.date, R.id.date_secondary, this.getCustomization().getMainTextColor()});
        // The date difference goes through withAlpha with 180, the same value used below for event
        // location and time text, so secondary text matches across rows.
        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.date_diff, WidgetViewHelper.INSTANCE.withAlpha(this.getCustomization().getMainTextColor(), 180));
        WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.date_secondary_icon, this.getCustomization().getMainTextColor());
        return views;
    }

    @Override
    public Customization createCustomization(Context context) {
        Customization customization = super.createCustomization(context);
        // Primary and secondary get the same black value passed through withAlpha, each with white
        // text.
        customization.setPrimary(WidgetViewHelper.INSTANCE.withAlpha(Color.BLACK, 225));
        customization.setMainTextColor(Color.WHITE);
        customization.setSecondary(WidgetViewHelper.INSTANCE.withAlpha(Color.BLACK, 225));
        customization.setSecondaryTextColor(Color.WHITE);
        return customization;
    }

    @Override
    public String getName() {
        return "WinPhone";
    }

    @Override
    public RemoteViews createEventViews2(Context context, EventInfo info, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_event_winphone));
        // Passes false for isDateVisible and the main text color; the overridden bindEventViews
        // below then recolors the text.
        this.bindEventViews(context, info, views, false, this.getCustomization().getMainTextColor(), flags);
        // getDisplayColor maps the calendar's stored color to the shown one, so the dash matches
        // the title colored in bindEventViews.
        WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.agenda_item_color_dash, ColorHelper.getDisplayColor(info.getCalendarColor()));
        return views;
    }

    @Override
    public RemoteViews createRemoteViews2(Context context, WidgetFlags flags) {
        RemoteViews widget;
        // The shrink setting swaps in the other layout; both must contain the ids bound below.
        widget = new RemoteViews(context.getPackageName(), BaseWidgetViews.companion.getLayoutRes(this.getCustomization().isShrinkHeader() ? R.layout.widget_shrinked : R.layout.widget_winphone));

        bindListContainer(context, widget, flags, getCustomization().getMainTextColor());
        bindHeaderViews(context, widget, flags);

        // Header date, weekday and buttons use the secondary text color, as they sit on the header
        // background.
        WidgetViewHelper.INSTANCE.setTextColorAll(widget, R.id.date, R.id.day_of_week, this.getCustomization().getSecondaryTextColor());
        WidgetViewHelper.INSTANCE.setColorFilterAll(widget, R.id.btn_setting, R.id.btn_new_event, R.id.btn_gift, this.getCustomization().getSecondaryTextColor());

        // When both colors match, one background goes on the root and the header and list areas
        // are cleared to 0, so they do not paint over it.
        if (getCustomization().hasSamePrimaryAndSecondary()) {
            WidgetViewHelper.INSTANCE.setBackgroundResourceAll(widget, R.id.header, R.id.events_list, R.id.layout_review_container, 0);
            if (getCustomization().isPrimaryIsColor())
                WidgetViewHelper.INSTANCE.setBackgroundColorAll(widget, R.id.widget, getCustomization().getPrimary());
            else
                WidgetViewHelper.INSTANCE.setBackgroundResourceAll(widget, R.id.widget, ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getPrimary()]);
        } else {
            // Otherwise the root is cleared and the list and header each get their own background,
            // a color or, when the IsColor flag is false, an index into ColorPalette's background
            // resources.
            WidgetViewHelper.INSTANCE.setBackgroundResourceAll(widget, R.id.widget, 0);
            if (getCustomization().isPrimaryIsColor())
                WidgetViewHelper.INSTANCE.setBackgroundColorAll(widget, R.id.events_list, R.id.layout_review_container, getCustomization().getPrimary());
            else
                WidgetViewHelper.INSTANCE.setBackgroundResourceAll(widget, R.id.events_list, R.id.layout_review_container, ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getPrimary()]);

            if (getCustomization().isSecondaryIsColor())
                WidgetViewHelper.INSTANCE.setBackgroundColorAll(widget, R.id.header, getCustomization().getSecondary());
            else
                WidgetViewHelper.INSTANCE.setBackgroundResourceAll(widget, R.id.header, ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getSecondary()]);

        }
        return widget;
    }

    @Override
    public void bindEventViews(Context context, EventInfo eventInfo, RemoteViews remoteViews, boolean isDateVisible, int textColor, WidgetFlags flags) {
        // The base binding runs first, then the title, location and time colors are overwritten.
        super.bindEventViews(context, eventInfo, remoteViews, isDateVisible, textColor, flags);
        WidgetViewHelper.INSTANCE.setTextColorAll(remoteViews, R.id.title, ColorHelper.getDisplayColor(eventInfo.getCalendarColor()));
        WidgetViewHelper.INSTANCE.setTextColorAll(remoteViews, R.id.where, R.id.when_in, WidgetViewHelper.INSTANCE.withAlpha(getCustomization().getMainTextColor(), 180));
        // Location text is set again through applyDeclinedStrikethrough, with the event's own
        // visibility.
        WidgetViewHelper.INSTANCE.setViewVisibilityAndText(remoteViews, R.id.where, eventInfo.getWhereVisibility(), WidgetViewHelper.INSTANCE.applyDeclinedStrikethrough(eventInfo, eventInfo.getWhere()));
    }

    public WinPhoneRenderer(Context context) {
        super(context);
    }
}
