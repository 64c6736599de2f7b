/*
 * Premium variant of the Material theme with one translucent main background behind everything and
 * event rows drawn as cards on the secondary color. It replaces the parent's widget layout logic
 * with a single-background version and replaces event rows entirely. Day rows and the
 * compact-header choice are kept from MaterialTheme. Defaults give dark text on light grays, and
 * the two labels name the header background and the events.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.theme.custom.Customization;
import com.selvetor.auge.utils.ImgBackgrounds;
import com.selvetor.calendarcommons.utils.CalendarColorUtils;
import com.bribevik.utils.ColorBlender;

public class MaterialTheme3 extends MaterialTheme {

    public MaterialTheme3(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Material3";
    }

    @Override
    public boolean isPremium() {
        return true;
    }

    @Override
    public RemoteViews createRemoteViews(Context context, Flags flags) {
        RemoteViews views;
        if (mCustomization.shinkHeader) {
            views = new RemoteViews(context.getPackageName(), R.layout.widget_shrinked);
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.widget);
        }

        // Setup the intent for the ListView adapter
        initEventList(context, views, flags, 0);
        fillWidgetInfo(context, views, flags);

        // Header text uses the main text color because the header has no background of its own
        // here.
        views.setInt(R.id.date, "setTextColor", mCustomization.mainTxtColor);
        views.setInt(R.id.day_of_week, "setTextColor", mCustomization.mainTxtColor);
        views.setInt(R.id.btn_setting, "setColorFilter", mCustomization.mainTxtColor);
        views.setInt(R.id.btn_new_event, "setColorFilter", mCustomization.mainTxtColor);

        // The inner backgrounds are cleared whatever isSingleBackground returns, so only the outer
        // widget background is ever drawn.
        views.setInt(R.id.header, "setBackgroundResource", 0);
        views.setInt(R.id.events_list, "setBackgroundResource", 0);
        views.setInt(R.id.layout_review_container, "setBackgroundResource", 0);

        if (mCustomization.mainBgIsColor) {
            views.setInt(R.id.widget, "setBackgroundColor", mCustomization.mainBg);
        } else {
            views.setInt(R.id.widget, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
        }

        return views;
    }

    @Override
    public Customization createDefault(Context context) {
        Customization customization = super.createDefault(context);
        // Light gray with alpha 225, so the main background is slightly see-through.
        customization.mainBg = ColorBlender.makeAlpha(ColorBlender.makeGrayshade(241), 225);
        customization.mainTxtColor = ColorBlender.makeGrayshade(14);
        customization.secondaryBg = ColorBlender.makeGrayshade(255);
        customization.secondaryTxtColor = ColorBlender.makeGrayshade(14);
        customization.labels = new String[] {
                context.getString(R.string.customize_background_header),
                context.getString(R.string.customize_events)
        };
        return customization;
    }

    @Override
    public RemoteViews createEventViews(Context context, EventInfo eventInfo, Flags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_row_event_material_3);

        // Event text uses secondaryTxtColor because each row's background is set to secondaryBg
        // below.
        fillEventInfo(context, eventInfo, views, true, mCustomization.secondaryTxtColor, flags);

        final int color = CalendarColorUtils.getDisplayColorFromColor(eventInfo.color);
        // agenda_item_bg carries the calendar's display color, while the row itself gets the
        // secondary background.
        views.setInt(R.id.agenda_item_bg, "setBackgroundColor", color);
        views.setInt(R.id.widget_row, "setBackgroundColor", mCustomization.secondaryBg);

        final int icon = ThemeFaster.getEventIcon(context, eventInfo, false);
        // With an icon, a dot goes in the color view and the white-tinted icon sits on it. Without
        // one (-1), the color view is cleared and the icon view shows a plain dot.
        if (icon != -1) {
            views.setInt(R.id.agenda_item_color, "setImageResource", R.drawable.dot);
            views.setInt(R.id.agenda_item_icon, "setImageResource", icon);
            views.setInt(R.id.agenda_item_icon, "setColorFilter", Color.WHITE);
        } else {
            views.setInt(R.id.agenda_item_color, "setImageResource", 0);
            views.setInt(R.id.agenda_item_icon, "setImageResource", R.drawable.dot);
            // This tint uses the raw eventInfo.color, not the converted display color used for
            // agenda_item_bg.
            views.setInt(R.id.agenda_item_icon, "setColorFilter", eventInfo.color);
        }

        return views;
    }
}
