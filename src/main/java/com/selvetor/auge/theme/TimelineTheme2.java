/*
 * Defines the premium "Timeline2" theme on top of SimpleTheme. Each event row shows an icon on a
 * dot, with spacers above and below it coloured in the accent colour to form the line. Day headers
 * are separate rows coloured from the accent text colour. The list container is set up the same
 * way as in TimelineTheme.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.model.DayInfo;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.theme.custom.Customization;
import com.bribevik.utils.ColorBlender;

public class TimelineTheme2 extends SimpleTheme {

    public TimelineTheme2(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Timeline2";
    }

    @Override
    public boolean isPremium() {
        return true;
    }

    @Override
    public Customization createDefault(Context context) {
        // Replaces the parent's flags outright with the secondary-colour, third-colour and
        // header-shrink support.
        Customization customization = super.createDefault(context);
        customization.flags = Customization.FLAG_SUPPORT_SECONDARY_COLOR
                | Customization.FLAG_SUPPORT_THIRD_COLOR | Customization.FLAG_SUPPORT_SHRINK_HEADER;
        // Main and secondary use grayshade 0 with alpha 125, and both are flagged as colours so
        // their values are read as colour ints rather than background indexes; the accent uses
        // grayshade 129 with no alpha change.
        customization.mainBg = ColorBlender.makeAlpha(ColorBlender.makeGrayshade(0), 125);
        customization.mainBgIsColor = true;
        customization.mainTxtColor = Color.WHITE;
        customization.secondaryBg = ColorBlender.makeAlpha(ColorBlender.makeGrayshade(0), 125);
        customization.secondaryBgIsColor = true;
        customization.secondaryTxtColor = Color.WHITE;
        customization.accentBg = ColorBlender.makeGrayshade(129);
        customization.accentTxtColor = Color.WHITE;
        // The label order is content, header and then date/timeline, which differs from
        // TimelineTheme's order.
        customization.labels = new String[]{
                context.getString(R.string.customize_content),
                context.getString(R.string.customize_header),
                context.getString(R.string.customize_date_timeline)
        };
        return customization;
    }

    @Override
    public RemoteViews createEventViews(Context context, EventInfo eventInfo, Flags flags) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_row_event_timeline);
        fillEventInfo(context, eventInfo, row, false, mCustomization.mainTxtColor, flags);
        // Unlike SimpleTheme2, a missing icon falls back to a generic one, so the dot always
        // carries a white icon.
        int iconId = ThemeFaster.getEventIcon(context, eventInfo, false);
        if(iconId == -1){
            iconId = R.drawable.ic_event_generic;
        }
        row.setInt(R.id.agenda_item_color, "setImageResource", R.drawable.dot);
        row.setInt(R.id.agenda_item_icon, "setImageResource", iconId);
        row.setInt(R.id.agenda_item_icon, "setColorFilter", Color.WHITE);
        // Colouring both spacers with accentBg joins the line segments across consecutive event
        // rows.
        row.setInt(R.id.view_timeline_spacer_top, "setBackgroundColor", mCustomization.accentBg);
        row.setInt(R.id.view_timeline_spacer_bottom, "setBackgroundColor", mCustomization.accentBg);
        return row;
    }

    @Override
    public RemoteViews createDayRowViews(Context context, DayInfo dayInfo, Flags flags) {
        // Day headers are their own rows here, not date rows that wrap events as in TimelineTheme.
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_row_day);
        fillDayInfo(context, dayInfo, row, flags);
        row.setInt(R.id.date, "setTextColor", mCustomization.accentTxtColor);
        // date_diff uses the accent text colour at alpha 180, so it reads dimmer than the date.
        row.setInt(R.id.date_diff, "setTextColor", ColorBlender.makeAlpha(mCustomization.accentTxtColor, 180));
        row.setInt(R.id.date_secondary, "setTextColor", mCustomization.accentTxtColor);
        row.setInt(R.id.date_secondary_icon, "setColorFilter", mCustomization.accentTxtColor);
        return row;
    }

    @Override
    protected void initEventList(Context context, RemoteViews mainRow, Flags flags, int headerColor) {
        // Same steps as TimelineTheme.initEventList: clear, add the list container, then swap to
        // the review container in a preview.
        mainRow.removeAllViews(R.id.layout_list_container);
        int layoutId = R.layout.include_widget_list_no_selector_no_divider;
        RemoteViews listContainer = new RemoteViews(context.getPackageName(), layoutId);
        mainRow.addView(R.id.layout_list_container, listContainer);

        // headerColor is not used here either.
        if(flags.is(Flags.FLAG_IS_PREVIEW)){
            listContainer.setViewVisibility(R.id.events_list, View.GONE);
            listContainer.setViewVisibility(R.id.layout_review_container, View.VISIBLE);
        }else{
            listContainer.setViewVisibility(R.id.events_list, View.VISIBLE);
            listContainer.setViewVisibility(R.id.layout_review_container, View.GONE);
        }
    }
}
