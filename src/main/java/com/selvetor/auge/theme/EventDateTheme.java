/*
 * Renders the premium "EventDate" theme, which groups events under their dates through
 * AgendaByDateTheme. createRemoteViews builds the widget frame, createDateView builds one block
 * per date, and createEventViews builds each event line inside that block. The inherited
 * fillDayViews places the event rows into R.id.layout_event_holder before the block's background
 * and text colors are applied. Taps on rows go through fillEventClick, which launches the calendar
 * for EVENT items and opens a contact for every other event type.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.theme.custom.Customization;
import com.selvetor.auge.utils.CalendarUtils;
import com.selvetor.auge.utils.ImgBackgrounds;
import com.selvetor.auge.utils.Utils;
import com.selvetor.calendarcommons.DateTimeUtils;
import com.bribevik.utils.ColorBlender;

import java.util.List;

public class EventDateTheme extends AgendaByDateTheme {
    public EventDateTheme(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "EventDate";
    }

    @Override
    public boolean isPremium() {
        return true;
    }

    @Override
    public Customization createDefault(Context context) {
        Customization customization = super.createDefault(context);
        // Secondary color for the event blocks, plus the option of the compact header layout,
        // which createRemoteViews reads back as shinkHeader.
        customization.flags = Customization.FLAG_SUPPORT_SECONDARY_COLOR
                | Customization.FLAG_SUPPORT_SHRINK_HEADER;

        // Only the main color and main text color are overridden here; mainBgIsColor and the
        // secondary values keep whatever AgendaByDateTheme set.
        customization.mainBg = ColorBlender.makeAlpha(Color.BLACK, 75);
        customization.mainTxtColor = Color.WHITE;

        customization.labels = new String[]{
                context.getString(R.string.customize_background_header),
                context.getString(R.string.customize_events)
        };
        return customization;
    }

    @Override
    public RemoteViews createRemoteViews(Context context, Flags flags) {
        // shinkHeader picks the compact layout, and the rest of the method styles both layouts the
        // same way.
        RemoteViews views = new RemoteViews(context.getPackageName(), mCustomization.shinkHeader ? R.layout.widget_shrinked : R.layout.widget);
        initEventList(context, views, flags, 0);
        fillWidgetInfo(context, views, flags);

        views.setInt(R.id.date, "setTextColor", mCustomization.mainTxtColor);
        views.setInt(R.id.day_of_week, "setTextColor", mCustomization.mainTxtColor);
        views.setInt(R.id.btn_setting, "setColorFilter", mCustomization.mainTxtColor);
        views.setInt(R.id.btn_new_event, "setColorFilter", mCustomization.mainTxtColor);

        // The inner backgrounds are cleared so that the root widget background set below is the
        // only one visible.
        views.setInt(R.id.header, "setBackgroundResource", 0);
        views.setInt(R.id.events_list, "setBackgroundResource", 0);
        views.setInt(R.id.layout_review_container, "setBackgroundResource", 0);

        if (mCustomization.mainBgIsColor) {
            views.setInt(R.id.widget, "setBackgroundColor", mCustomization.mainBg);
        } else {
            // For an image background, mainBg is an index into ImgBackgrounds.BACKGROUNDS.
            views.setInt(R.id.widget, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
        }

        return views;
    }

    @Override
    public RemoteViews createDateView(Context context, List<EventInfo> events, Flags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_row_event_date);
        // The rows are filled first; the holder then takes the secondary background, and the day
        // and date labels take the main text color.
        fillDayViews(context, views, events, R.id.layout_event_holder, flags);

        if (mCustomization.secondaryBgIsColor) {
            views.setInt(R.id.layout_event_holder, "setBackgroundColor", mCustomization.secondaryBg);
        } else {
            views.setInt(R.id.layout_event_holder, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.secondaryBg]);
        }

        views.setInt(R.id.day, "setTextColor", mCustomization.mainTxtColor);
        views.setInt(R.id.date, "setTextColor", mCustomization.mainTxtColor);

        return views;
    }

    @Override
    public RemoteViews createEventViews(Context context, EventInfo event, Flags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_row_event_date_event);
        fillEventInfo(context, event, views, true, mCustomization.secondaryTxtColor, flags);
        // Each event line shows a dot tinted with the event's own color in place of an icon.
        views.setInt(R.id.agenda_item_icon, "setImageResource", R.drawable.dot);
        views.setInt(R.id.agenda_item_icon, "setColorFilter", event.color);
        return views;
    }

    @Override
    protected void fillEventClick(Context context, RemoteViews views, int itemId, EventInfo event) {
        // Only EVENT items open the calendar event through CalendarUtils; any other type hands
        // event.id to openContactPending.
        switch (event.mEventType) {
            case EVENT:
                long startMillis = event.start;
                long endMillis = event.end;

                // For all-day events, start and end go through convertAlldayLocalToUTC with the
                // time zone from DateTimeUtils before the launch intent is built; timed events
                // pass their millis unchanged.
                if (event.allDay) {
                    String tz = DateTimeUtils.getTimeZone(context, null);
                    startMillis = Utils.convertAlldayLocalToUTC(sReused, startMillis, tz);
                    endMillis = Utils.convertAlldayLocalToUTC(sReused, endMillis, tz);
                }
                views.setOnClickPendingIntent(itemId, CalendarUtils.getLaunchPendingIntent(context, event.id, startMillis, endMillis, event.allDay));
                break;

            default:
                views.setOnClickPendingIntent(itemId, ThemeFaster.openContactPending(context, event.id));
        }
    }
}
