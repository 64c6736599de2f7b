/*
 * Builds widget views for the "Minimal" theme on top of SimpleTheme: a compact header showing
 * today's formatted date, accent-colored day headers, and event rows marked by a dot or icon.
 * createDefault enables secondary and third colors and sets their defaults. The widget builder
 * always uses the shrinked layout and writes the date text itself, in the configured time zone,
 * after the shared fill step. Background handling follows the same single and split rules as
 * MaterialTheme.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.model.DayInfo;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.theme.custom.Customization;
import com.selvetor.auge.utils.ImgBackgrounds;
import com.selvetor.calendarcommons.DateTimeUtils;
import com.bribevik.utils.ColorBlender;

public class MinimalTheme extends SimpleTheme {

    public MinimalTheme(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Minimal";
    }

    @Override
    public Customization createDefault(Context context) {
        Customization customization = super.createDefault(context);
        // Plain assignment, so any flags set by the superclass defaults are replaced, not
        // extended.
        customization.flags = Customization.FLAG_SUPPORT_SECONDARY_COLOR
                | Customization.FLAG_SUPPORT_THIRD_COLOR;
        customization.secondaryBg = 0xFFE53935;
        customization.secondaryTxtColor = Color.WHITE;
        // The accent background is a color, not an image index; createDayRowViews passes accentBg
        // straight to setBackgroundColor.
        customization.accentBgIsColor = true;
        customization.accentBg = ColorBlender.makeGrayshade(241);
        customization.accentTxtColor = ColorBlender.makeGrayshade(25);
        return customization;
    }

    @Override
    public RemoteViews createRemoteViews(Context context, Flags flags) {
        // The compact-header layout is used regardless of mCustomization.shinkHeader.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_shrinked);

        // Setup the intent for the ListView adapter
        initEventList(context, views, flags, mCustomization.mainTxtColor);
        fillWidgetInfo(context, views, flags);

        // "Now" is taken in the time zone DateTimeUtils resolves for this context, so the header
        // date follows that zone rather than a fixed one.
        Time now = new Time(DateTimeUtils.getTimeZone(context, null));
        now.setToNow();
        long start = now.toMillis(true);

        int formatFlags = DateUtils.FORMAT_SHOW_DATE |
                DateUtils.FORMAT_NO_YEAR |
                DateUtils.FORMAT_SHOW_WEEKDAY;
        // On a narrow widget, weekday and month names are abbreviated.
        if (flags.is(Flags.FLAG_WIDGET_MINI_WIDTH)) {
            formatFlags |= DateUtils.FORMAT_ABBREV_ALL;
        }
        // Start and end are the same instant, so the range formats as a single date: weekday and
        // date, without the year.
        String dateRange = DateTimeUtils.formatDateRange(context, start, start, formatFlags);

        // Set after fillWidgetInfo; RemoteViews applies actions in order, so this text is what the
        // date view ends with.
        views.setTextViewText(R.id.date, dateRange);

        views.setInt(R.id.date, "setTextColor", mCustomization.secondaryTxtColor);
        views.setInt(R.id.day_of_week, "setTextColor", mCustomization.secondaryTxtColor);
        views.setInt(R.id.btn_setting, "setColorFilter", mCustomization.secondaryTxtColor);
        views.setInt(R.id.btn_new_event, "setColorFilter", mCustomization.secondaryTxtColor);

        // Same single and split background rules as MaterialTheme.createRemoteViews: one
        // background on the outer widget, or main on the list and container plus secondary on the
        // header.
        if (mCustomization.isSingleBackground()) {
            views.setInt(R.id.header, "setBackgroundResource", 0);
            views.setInt(R.id.events_list, "setBackgroundResource", 0);
            views.setInt(R.id.layout_review_container, "setBackgroundResource", 0);

            if (mCustomization.mainBgIsColor) {
                views.setInt(R.id.widget, "setBackgroundColor", mCustomization.mainBg);
            } else {
                // mainBg is an index into ImgBackgrounds.BACKGROUNDS here and must be in range.
                views.setInt(R.id.widget, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
            }
        } else {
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

        return views;
    }

    @Override
    public RemoteViews createDayRowViews(Context context, DayInfo dayInfo, Flags flags) {
        // Day headers use their own layout and are colored entirely from the accent (third) color
        // pair.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_row_day_minimal);
        fillDayInfo(context, dayInfo, views, flags);

        views.setInt(R.id.date, "setTextColor", mCustomization.accentTxtColor);
        // Secondary date text keeps the accent color but with alpha 0xB4, so it shows fainter.
        views.setInt(R.id.date_diff, "setTextColor", ColorBlender.makeAlpha(mCustomization.accentTxtColor, 0xB4));
        views.setInt(R.id.date_secondary, "setTextColor", mCustomization.accentTxtColor);
        views.setInt(R.id.date_secondary_icon, "setColorFilter", mCustomization.accentTxtColor);
        // The accent background fills the day's date strip, behind the accent-colored text set
        // above.
        views.setInt(R.id.appwidget_date, "setBackgroundColor", mCustomization.accentBg);
        return views;
    }

    @Override
    public RemoteViews createEventViews(Context context, EventInfo eventInfo, Flags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_row_event_minimal);

        // Event text uses the main text color since rows sit directly on the main background.
        fillEventInfo(context, eventInfo, views, false, mCustomization.mainTxtColor, flags);
        final int icon = ThemeFaster.getEventIcon(context, eventInfo, false);
        // A real icon goes in the icon view, tinted white, over a dot in the color view. With no
        // icon (-1), the icon view shows a dot tinted with the raw calendar color.
        if (icon != -1) {
            views.setInt(R.id.agenda_item_color, "setImageResource", R.drawable.dot);
            views.setInt(R.id.agenda_item_icon, "setImageResource", icon);
            views.setInt(R.id.agenda_item_icon, "setColorFilter", Color.WHITE);
        } else {
            views.setInt(R.id.agenda_item_color, "setImageResource", 0);
            views.setInt(R.id.agenda_item_icon, "setImageResource", R.drawable.dot);
            views.setInt(R.id.agenda_item_icon, "setColorFilter", eventInfo.color);
        }

        return views;
    }
}
