/*
 * Builds the widget for the "Month" theme on SimpleTheme, with a compact month layout, a colored
 * header and a separate new-event button colored by the accent. loadCustomization forces the
 * compact header after the stored settings are read, so that value cannot be changed by the user.
 * createRemoteViews always uses the split-background scheme: the main background on the list and
 * the secondary background on the header. Day rows are colored like MaterialTheme's, from the main
 * text color.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.model.DayInfo;
import com.selvetor.auge.theme.custom.Customization;
import com.selvetor.auge.utils.ImgBackgrounds;
import com.bribevik.utils.ColorBlender;

public class MonthTheme extends SimpleTheme {

    public MonthTheme(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Month";
    }

    @Override
    public Customization createDefault(Context context) {
        Customization customization = super.createDefault(context);
        // Replaces rather than adds to the superclass flags, enabling the second and third colors.
        customization.flags = Customization.FLAG_SUPPORT_SECONDARY_COLOR
                | Customization.FLAG_SUPPORT_THIRD_COLOR;
        // accentBg colors the new-event button background, not the text, in createRemoteViews.
        customization.accentBg = 0xFFE91E63;
        customization.accentTxtColor = 0;
        // Three labels, one per configurable color: content, header and the new-event button.
        customization.labels = new String[] {
                context.getString(R.string.customize_content),
                context.getString(R.string.customize_header),
                context.getString(R.string.customize_fab)
        };
        return customization;
    }

    @Override
    public AgendaTheme loadCustomization(Context context){
        // Load the saved customization first, then overwrite shinkHeader, so a stored false never
        // takes effect; returning this allows call chaining.
        super.loadCustomization(context);
        mCustomization.shinkHeader = true;
        return this;
    }

    @Override
    public RemoteViews createRemoteViews(Context context, Flags flags) {
        // The month layout is used regardless of shinkHeader, which loadCustomization forces to
        // true anyway.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_month_shrinked);

        // Setup the intent for the ListView adapter
        initEventList(context, views, flags, 0);
        fillWidgetInfo(context, views, flags);

        views.setInt(R.id.date, "setTextColor", mCustomization.secondaryTxtColor);
        views.setInt(R.id.day_of_week, "setTextColor", mCustomization.secondaryTxtColor);
        views.setInt(R.id.btn_setting, "setColorFilter", mCustomization.secondaryTxtColor);
        // The button background is tinted with the accent color; its icon is tinted separately
        // below.
        views.setInt(R.id.btn_new_event_bg, "setColorFilter", mCustomization.accentBg);
        // Picks a white icon on a dark accent and 0xFF222222 on a light one, so the icon contrasts
        // with the button behind it.
        if (ColorBlender.isColorDark(mCustomization.accentBg)) {
            views.setInt(R.id.btn_new_event, "setColorFilter", Color.WHITE);
        } else {
            views.setInt(R.id.btn_new_event, "setColorFilter", 0xFF222222);
        }

        // There is no single-background case here: the outer widget is always cleared and the list
        // and header are styled separately.
        views.setInt(R.id.widget, "setBackgroundResource", 0);

        if (mCustomization.mainBgIsColor) {
            views.setInt(R.id.events_list, "setBackgroundColor", mCustomization.mainBg);
            views.setInt(R.id.layout_review_container, "setBackgroundColor", mCustomization.mainBg);
        } else {
            // When mainBgIsColor is false, mainBg must be a valid index into
            // ImgBackgrounds.BACKGROUNDS.
            views.setInt(R.id.events_list, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
            views.setInt(R.id.layout_review_container, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
        }

        if (mCustomization.secondaryBgIsColor) {
            views.setInt(R.id.header, "setBackgroundColor", mCustomization.secondaryBg);
        } else {
            views.setInt(R.id.header, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.secondaryBg]);
        }

        return views;
    }

    @Override
    public RemoteViews createDayRowViews(Context context, DayInfo dayInfo, Flags flags) {
        // Day rows sit on the main background and are colored like MaterialTheme's, with the date
        // difference at alpha 0xB4.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_row_day);
        fillDayInfo(context, dayInfo, views, flags);

        views.setInt(R.id.date, "setTextColor", mCustomization.mainTxtColor);
        views.setInt(R.id.date_diff, "setTextColor", ColorBlender.makeAlpha(mCustomization.mainTxtColor, 0xB4));
        views.setInt(R.id.date_secondary, "setTextColor", mCustomization.mainTxtColor);
        views.setInt(R.id.date_secondary_icon, "setColorFilter", mCustomization.mainTxtColor);
        return views;
    }
}
