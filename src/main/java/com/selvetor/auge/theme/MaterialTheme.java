/*
 * Builds the home-screen widget views for the "Material" agenda theme: the outer widget with its
 * header, day-header rows, and one row per event. createDefault supplies the starting
 * Customization, and the create* methods read it from the inherited mCustomization field. Each
 * create* method first lets a shared AgendaTheme fill helper populate a RemoteViews. It then
 * applies colors and backgrounds from mCustomization. Event rows are styled by the calendar's
 * display color and by the user's own attendee status.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.graphics.Color;
import android.provider.CalendarContract.Attendees;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.model.DayInfo;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.theme.custom.Customization;
import com.selvetor.auge.utils.ImgBackgrounds;
import com.selvetor.calendarcommons.utils.CalendarColorUtils;
import com.bribevik.utils.ColorBlender;

public class MaterialTheme extends AgendaTheme {

    public MaterialTheme(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Material";
    }

    @Override
    public Customization createDefault(Context context) {
        // Start from the base defaults and override only the fields below; every other field keeps
        // the superclass value.
        Customization customization = super.createDefault(context);
        customization.mainBg = ColorBlender.makeGrayshade(255);
        customization.secondaryBg = 0xFF1E88E5;
        customization.secondaryTxtColor = ColorBlender.makeGrayshade(255);
        // Two labels, in this order, name the two configurable backgrounds.
        customization.labels = new String[] {
                context.getString(R.string.customize_background_dates),
                context.getString(R.string.customize_header)
        };
        return customization;
    }

    @Override
    public RemoteViews createRemoteViews(Context context, Flags flags) {
        RemoteViews views;
        // shinkHeader picks the compact-header layout; the rest of the method uses the same view
        // ids on both layouts.
        if (mCustomization.shinkHeader) {
            views = new RemoteViews(context.getPackageName(), R.layout.widget_shrinked);
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.widget);
        }

        // Setup the intent for the ListView adapter
        initEventList(context, views, flags, 0);
        // RemoteViews actions are applied in the order they were added, so the color and
        // background calls below take effect after whatever the fill helpers set.
        fillWidgetInfo(context, views, flags);

        // Header text and header buttons take the secondary text color, matching secondaryBg,
        // which the header gets in the split-background branch.
        views.setInt(R.id.date, "setTextColor", mCustomization.secondaryTxtColor);
        views.setInt(R.id.day_of_week, "setTextColor", mCustomization.secondaryTxtColor);
        views.setInt(R.id.btn_setting, "setColorFilter", mCustomization.secondaryTxtColor);
        views.setInt(R.id.btn_new_event, "setColorFilter", mCustomization.secondaryTxtColor);

        // Single background: clear the header, list and review-container backgrounds with resource
        // 0 so the one background set on the outer widget shows through all of them.
        if (mCustomization.isSingleBackground()) {
            views.setInt(R.id.header, "setBackgroundResource", 0);
            views.setInt(R.id.events_list, "setBackgroundResource", 0);
            views.setInt(R.id.layout_review_container, "setBackgroundResource", 0);

            if (mCustomization.mainBgIsColor) {
                views.setInt(R.id.widget, "setBackgroundColor", mCustomization.mainBg);
            } else {
                // When mainBgIsColor is false, mainBg holds an index into
                // ImgBackgrounds.BACKGROUNDS rather than a color, so it must be a valid index.
                views.setInt(R.id.widget, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
            }
        } else {
            // Split background: clear the outer widget, give the list and review container the
            // main background, and give the header the secondary one.
            views.setInt(R.id.widget, "setBackgroundResource", 0);

            if (mCustomization.mainBgIsColor) {
                views.setInt(R.id.events_list, "setBackgroundColor", mCustomization.mainBg);
                views.setInt(R.id.layout_review_container, "setBackgroundColor", mCustomization.mainBg);
            } else {
                views.setInt(R.id.events_list, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
                views.setInt(R.id.layout_review_container, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
            }

            if (mCustomization.secondaryBgIsColor) {
                views.setInt(R.id.header, "setBackgroundColor", mCustomization.secondaryBg);
            } else {
                views.setInt(R.id.header, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.secondaryBg]);
            }
        }

        return  views;
    }

    @Override
    public RemoteViews createDayRowViews(Context context, DayInfo dayInfo, Flags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_row_day);
        fillDayInfo(context, dayInfo, views, flags);

        // Day rows sit on the main background, so their text uses the main text color.
        views.setInt(R.id.date, "setTextColor", mCustomization.mainTxtColor);
        // The date difference reuses the main text color with its alpha set to 0xB4 (180 of 255),
        // so it reads fainter than the date.
        views.setInt(R.id.date_diff, "setTextColor", ColorBlender.makeAlpha(mCustomization.mainTxtColor, 0xB4));
        views.setInt(R.id.date_secondary, "setTextColor", mCustomization.mainTxtColor);
        views.setInt(R.id.date_secondary_icon, "setColorFilter", mCustomization.mainTxtColor);
        return views;
    }

    @Override
    public RemoteViews createEventViews(Context context, EventInfo eventInfo, Flags flags) {
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_row_event_material);
        // The calendar's raw color is converted once and used for the row background, the outline
        // and, in some cases, the text.
        final int color = CalendarColorUtils.getDisplayColorFromColor(eventInfo.color);

        // White is passed as the event text color; the declined and invited branch below overrides
        // it afterwards.
        fillEventInfo(context, eventInfo, views, true, Color.WHITE, flags);

        // The color/icon view is shown only when getEventIcon returns a positive id, and hidden
        // otherwise.
        if (ThemeFaster.getEventIcon(context, eventInfo, false) > 0) {
            views.setViewVisibility(R.id.agenda_item_color, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.agenda_item_color, View.GONE);
        }

        // Declined and invited events get the stroke drawable with text in the calendar color.
        // Every other status falls to default, which gets the filled drawable tinted with that
        // color and a white icon.
        switch (eventInfo.selfAttendeeStatus) {
            case Attendees.ATTENDEE_STATUS_DECLINED:
            case Attendees.ATTENDEE_STATUS_INVITED:
                views.setInt(R.id.title, "setTextColor", color);
                views.setInt(R.id.when, "setTextColor", color);
                views.setInt(R.id.when_in, "setTextColor", color);
                views.setInt(R.id.num_attendee, "setTextColor", color);
                views.setInt(R.id.appwidget_date, "setTextColor", color);

                views.setInt(R.id.agenda_item_bg, "setImageResource", R.drawable.item_bg_material_stroke);
                views.setInt(R.id.agenda_item_bg, "setColorFilter", color);
                break;
            default:
                views.setInt(R.id.agenda_item_bg, "setImageResource", R.drawable.item_bg_material);
                views.setInt(R.id.agenda_item_bg, "setColorFilter", color);
                views.setInt(R.id.agenda_item_color, "setColorFilter", Color.WHITE);
        }

        return views;
    }
}
