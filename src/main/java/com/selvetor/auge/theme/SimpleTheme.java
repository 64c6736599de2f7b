/*
 * Base agenda theme that MonthTheme2 extends. createRemoteViews picks the normal or shrunk header
 * layout by shinkHeader and lets the inherited initEventList and fillWidgetInfo set it up. It then
 * colors the header text and buttons and applies one shared background or separate header and list
 * backgrounds. Day rows get a date strip in the accent colors, and event rows show either an event
 * icon over a dot or a dot tinted with the event color.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.model.DayInfo;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.theme.custom.Customization;
import com.selvetor.auge.utils.ImgBackgrounds;
import com.bribevik.utils.ColorBlender;

public class SimpleTheme extends AgendaTheme {
    public SimpleTheme(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Simple";
    }

    @Override
    public Customization createDefault(Context context) {
        Customization customization = super.createDefault(context);
        // Offers secondary, third-color and shrink-header options; the three labels name the
        // content, header and dates slots in that order.
        customization.flags = Customization.FLAG_SUPPORT_SECONDARY_COLOR
                | Customization.FLAG_SUPPORT_THIRD_COLOR | Customization.FLAG_SUPPORT_SHRINK_HEADER;
        // The accent slot defaults to a plain gray color, which createDayRowViews uses as the date
        // strip background.
        customization.accentBgIsColor = true;
        customization.accentBg = ColorBlender.makeGrayshade(241);
        customization.accentTxtColor = ColorBlender.makeGrayshade(25);
        customization.labels = new String[] {
                context.getString(R.string.customize_content),
                context.getString(R.string.customize_header),
                context.getString(R.string.customize_dates)};
        return customization;
    }

    @Override
    public RemoteViews createRemoteViews(Context context, Flags flags) {
        RemoteViews rvs = null;
        // shinkHeader chooses between the shrunk and full layouts; MonthTheme2 forces it true and
        // inflates its own layout.
        if (mCustomization.shinkHeader) {
            rvs = new RemoteViews(context.getPackageName(), R.layout.widget_shrinked);
        } else {
            rvs = new RemoteViews(context.getPackageName(), R.layout.widget);
        }
        // Setup runs before the color calls below, so those calls override any values it put on
        // the same views, since RemoteViews applies actions in order.
        initEventList(context, rvs, flags, 0);
        fillWidgetInfo(context, rvs, flags);

        rvs.setInt(R.id.date, "setTextColor", mCustomization.secondaryTxtColor);
        rvs.setInt(R.id.day_of_week, "setTextColor", mCustomization.secondaryTxtColor);
        rvs.setInt(R.id.btn_setting, "setColorFilter", mCustomization.secondaryTxtColor);
        rvs.setInt(R.id.btn_new_event, "setColorFilter", mCustomization.secondaryTxtColor);

        // Single-background mode clears the header, list and review-container backgrounds so only
        // the frame background shows, whether it is a color or an ImgBackgrounds index.
        if (mCustomization.isSingleBackground()) {
            rvs.setInt(R.id.header, "setBackgroundResource", 0);
            rvs.setInt(R.id.events_list, "setBackgroundResource", 0);
            rvs.setInt(R.id.layout_review_container, "setBackgroundResource", 0);

            if (mCustomization.mainBgIsColor) {
                rvs.setInt(R.id.widget, "setBackgroundColor", mCustomization.mainBg);
            } else {
                rvs.setInt(R.id.widget, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
            }
        } else {
            // Split mode clears the frame and paints the list and header from their own slots; an
            // image slot's value is an index into ImgBackgrounds.BACKGROUNDS.
            rvs.setInt(R.id.widget, "setBackgroundResource", 0);

            if (mCustomization.mainBgIsColor) {
                rvs.setInt(R.id.events_list, "setBackgroundColor", mCustomization.mainBg);
                rvs.setInt(R.id.layout_review_container, "setBackgroundColor", mCustomization.mainBg);
            } else {
                rvs.setInt(R.id.events_list, "setBackgroundResource",
                        ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
                rvs.setInt(R.id.layout_review_container, "setBackgroundResource",
                        ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
            }

            if (mCustomization.secondaryBgIsColor) {
                rvs.setInt(R.id.header, "setBackgroundColor", mCustomization.secondaryBg);
            } else {
                rvs.setInt(R.id.header, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.secondaryBg]);
            }
        }

        return rvs;
    }

    @Override
    public RemoteViews createDayRowViews(Context context, DayInfo dayInfo, Flags flags) {
        final RemoteViews rvs = new RemoteViews(context.getPackageName(), R.layout.widget_row_day);
        // Colors set after fillDayInfo replace any it applied; date_diff uses the accent text
        // color passed to makeAlpha with 180.
        fillDayInfo(context, dayInfo, rvs, flags);
        rvs.setInt(R.id.date, "setTextColor", mCustomization.accentTxtColor);
        rvs.setInt(R.id.date_diff, "setTextColor", ColorBlender.makeAlpha(mCustomization.accentTxtColor, 180));
        rvs.setInt(R.id.date_secondary, "setTextColor", mCustomization.accentTxtColor);
        rvs.setInt(R.id.date_secondary_icon, "setColorFilter", mCustomization.accentTxtColor);
        // The accent background color fills the appwidget_date strip behind the date texts.
        rvs.setInt(R.id.appwidget_date, "setBackgroundColor", mCustomization.accentBg);
        return rvs;
    }

    @Override
    public RemoteViews createEventViews(Context context, EventInfo eventInfo, Flags flags) {
        final RemoteViews rvs = new RemoteViews(context.getPackageName(), R.layout.widget_row_event);
        fillEventInfo(context, eventInfo, rvs, true, mCustomization.mainTxtColor, flags);

        // Any value other than -1 is treated as a drawable resource for the event icon.
        final int icon = ThemeFaster.getEventIcon(context, eventInfo, false);
        if (icon != -1) {
            // With an icon, the dot goes in the color slot and the icon is drawn white on top of
            // it.
            rvs.setInt(R.id.agenda_item_color, "setImageResource", R.drawable.dot);
            rvs.setInt(R.id.agenda_item_icon, "setImageResource", icon);
            rvs.setInt(R.id.agenda_item_icon, "setColorFilter", Color.WHITE);
        } else {
            // Without an icon, the color slot is emptied and the icon slot shows the dot tinted
            // with the raw eventInfo.color, not a display color.
            rvs.setInt(R.id.agenda_item_color, "setImageResource", 0);
            rvs.setInt(R.id.agenda_item_icon, "setImageResource", R.drawable.dot);
            rvs.setInt(R.id.agenda_item_icon, "setColorFilter", eventInfo.color);
        }
        return rvs;
    }
}
