/*
 * Builds the Material widget's RemoteViews: createRemoteViews2 inflates the frame and colors the
 * header, list and empty-state views from the Customization, while createDayViews and
 * createEventViews2 build list rows. Each builder first calls the superclass bind helper that
 * fills content, then sets colors, so the color calls have to stay after that bind call or the
 * bind step may overwrite them. A background slot is either a direct ARGB color or, when its
 * isColor flag is false, an index into ColorPalette.getBackgroundResources(). createCustomization
 * supplies the default colors and the two slot labels.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.graphics.Color;
import android.provider.CalendarContract.Attendees;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.colorpicker.ColorPalette;
import com.selvetor.auge.customization.Customization;

import lib.calendar.utils.color.ColorHelper;
import app.util.ColorUtils;

public class MaterialWidget extends BaseWidgetViews {
    public MaterialWidget(Context context) {
        super(context);
    }

    @Override
    public RemoteViews createRemoteViews2(Context context, WidgetFlags widgetFlags) {
        // The shrink-header setting picks the compact layout; both choices are then colored
        // through the same view ids below.
        int layout = getCustomization().isShrinkHeader() ? R.layout.widget_shrinked : R.layout.widget;
        RemoteViews views = new RemoteViews(context.getPackageName(), companion.getLayoutRes(layout));

        bindListContainer(context, views, widgetFlags, Color.TRANSPARENT);
        bindHeaderViews(context, views, widgetFlags);

        WidgetViewHelper utils = WidgetViewHelper.INSTANCE;
        utils.setTextColorAll(views, R.id.date, R.id.day_of_week, getCustomization().getSecondaryTextColor());
        utils.setColorFilterAll(views, R.id.btn_setting, R.id.btn_new_event, R.id.btn_gift, getCustomization().getSecondaryTextColor());
        utils.setTextColorAll(views, R.id.text_empty_1, R.id.text_empty_2, getCustomization().getMainTextColor());

        // When primary and secondary match, the header, list, empty and review views are cleared
        // with resource 0 and only the root view is painted, so one continuous background shows
        // instead of separate blocks.
        if (getCustomization().hasSamePrimaryAndSecondary()) {
            utils.setBackgroundResourceAll(views, R.id.header, R.id.events_list, R.id.layout_empty,
                    R.id.layout_review_container, 0);
            if (getCustomization().isPrimaryIsColor()) {
                utils.setBackgroundColorAll(views, R.id.widget, getCustomization().getPrimary());
            } else {
                // A non-color primary is an array index here, so a value outside the palette's
                // bounds throws ArrayIndexOutOfBoundsException.
                utils.setBackgroundResourceAll(views, R.id.widget, ColorPalette.getBackgroundResources()[getCustomization().getPrimary()]);
            }
        } else {
            // Otherwise the root is cleared, the list, empty and review areas take primary, and
            // the header takes secondary.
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
    public RemoteViews createEventViews2(Context context, EventInfo eventInfo, WidgetFlags widgetFlags) {
        RemoteViews eventViews = new RemoteViews(context.getPackageName(), companion.getLayoutRes(R.layout.widget_row_event_material));
        // The display color is computed once and reused for the outlined text and for the card
        // tint in both status branches.
        int eventColor = ColorHelper.getDisplayColor(eventInfo.getColor());

        bindEventViews(context, eventInfo, eventViews, true, Color.WHITE, widgetFlags);

        WidgetViewHelper utils = WidgetViewHelper.INSTANCE;
        // A positive chip resource makes the color strip visible; zero or a negative value hides
        // it with GONE so it takes no space in the row.
        if (utils.resolveChipBackground(context, eventInfo, false) > 0) {
            eventViews.setViewVisibility(R.id.agenda_item_color, View.VISIBLE);
        } else {
            eventViews.setViewVisibility(R.id.agenda_item_color, View.GONE);
        }

        // Declined and invited events get an outlined card with title and times in the event
        // color. Every other status gets a card filled with the event color and a white strip.
        if (eventInfo.getStatus() == Attendees.ATTENDEE_STATUS_DECLINED || eventInfo.getStatus() == Attendees.ATTENDEE_STATUS_INVITED) {
            utils.setTextColorAll(eventViews, R.id.title, R.id.when, R.id.when_in, R.id.appwidget_date, eventColor);
            eventViews.setImageViewResource(R.id.agenda_item_bg, R.drawable.item_bg_material_stroke);
            utils.setColorFilterAll(eventViews, R.id.agenda_item_bg, eventColor);
        } else {
            eventViews.setImageViewResource(R.id.agenda_item_bg, R.drawable.item_bg_material);
            utils.setColorFilterAll(eventViews, R.id.agenda_item_bg, eventColor);
            // The strip is tinted white so it stays visible on top of the card filled with the
            // event color.
            utils.setColorFilterAll(eventViews, R.id.agenda_item_color, Color.WHITE);
        }
        return eventViews;
    }

    @Override
    public RemoteViews createDayViews(Context context, DayInfo dayInfo, WidgetFlags widgetFlags) {
        RemoteViews dayViews = new RemoteViews(context.getPackageName(), companion.getLayoutRes(R.layout.widget_row_day));

        bindDateViews(context, dayInfo, dayViews, widgetFlags);

        WidgetViewHelper utils = WidgetViewHelper.INSTANCE;
        utils.setTextColorAll(dayViews, R.id.date, R.id.date_secondary, getCustomization().getMainTextColor());
        // The date difference uses the main text color with alpha 180 of 255, about 71 percent
        // opacity, so it reads as secondary to the date itself.
        utils.setTextColorAll(dayViews, R.id.date_diff, utils.withAlpha(getCustomization().getMainTextColor(), 180));
        utils.setColorFilterAll(dayViews, R.id.date_secondary_icon, getCustomization().getMainTextColor());
        return dayViews;
    }

    @Override
    public Customization createCustomization(Context context) {
        Customization r = super.createCustomization(context);
        // Defaults: primary grayscale(0xff), secondary the opaque 0xff1e88e5, and secondary text
        // grayscale(0xff), which colors the header text and icons in createRemoteViews2.
        r.setPrimary(ColorUtils.grayscale(0xff));
        r.setSecondary(0xff1e88e5);
        r.setSecondaryTextColor(ColorUtils.grayscale(0xff));
        // Two labels are given, in slot order: the background/dates slot first, then the header
        // slot.
        r.setLabels(context.getString(R.string.customize_background_dates),
                context.getString(R.string.customize_header));
        return r;
    }

    @Override
    public String getName() {
        return "Material";
    }
}
