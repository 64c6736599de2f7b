/*
 * Builds the views for a premium "EventCard" widget theme on top of SimpleTheme. createDefault
 * supplies a translucent black main color and a translucent white secondary color, and the create
 * methods inflate centered layouts and recolor them from mCustomization. In each method the
 * SimpleTheme helpers (initEventList, fillWidgetInfo, fillDayInfo, fillEventInfo) fill the content
 * first, and the colors and backgrounds are applied after them. Each event row is a card whose
 * background comes from the secondary setting and is fainter for declined or invited events.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.graphics.Color;
import android.provider.CalendarContract.Attendees;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.model.DayInfo;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.theme.custom.Customization;
import com.selvetor.auge.utils.ImgBackgrounds;
import com.bribevik.utils.ColorBlender;

public class EventCardTheme extends SimpleTheme {
    public EventCardTheme(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "EventCard";
    }

    @Override
    public boolean isPremium() {
        return true;
    }

    @Override
    public Customization createDefault(Context context) {
        Customization customization = super.createDefault(context);
        // Plain assignment replaces whatever flags the parent default held, so only
        // secondary-color support is advertised.
        customization.flags = Customization.FLAG_SUPPORT_SECONDARY_COLOR;

        customization.mainBgIsColor = true;
        customization.mainBg = ColorBlender.makeAlpha(Color.BLACK, 125);
        customization.mainTxtColor = Color.WHITE;
        customization.secondaryBgIsColor = true;
        customization.secondaryBg = ColorBlender.makeAlpha(Color.WHITE, 175);
        customization.secondaryTxtColor = Color.BLACK;

        // Two labels, one per customizable slot: the main background first, then the event cards.
        customization.labels = new String[]{context.getString(R.string.customize_background_header), context.getString(R.string.customize_events)};
        return customization;
    }

    @Override
    public RemoteViews createRemoteViews(Context context, Flags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_centered);
        initEventList(context, views, flags, 0);
        fillWidgetInfo(context, views, flags);

        views.setInt(R.id.date, "setTextColor", mCustomization.mainTxtColor);
        views.setInt(R.id.day_of_week, "setTextColor", mCustomization.mainTxtColor);
        views.setInt(R.id.btn_setting, "setColorFilter", mCustomization.mainTxtColor);
        views.setInt(R.id.btn_new_event, "setColorFilter", mCustomization.mainTxtColor);

        // Clearing the inner backgrounds leaves the root widget view as the only painted surface,
        // so the translucent main color is not layered over itself.
        views.setInt(R.id.header, "setBackgroundResource", 0);
        views.setInt(R.id.events_list, "setBackgroundResource", 0);
        views.setInt(R.id.layout_review_container, "setBackgroundResource", 0);

        if (mCustomization.mainBgIsColor) {
            views.setInt(R.id.widget, "setBackgroundColor", mCustomization.mainBg);
        } else {
            // When mainBgIsColor is false, mainBg holds an index into ImgBackgrounds.BACKGROUNDS
            // rather than a color, and an index outside the array throws.
            views.setInt(R.id.widget, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
        }

        return views;
    }

    @Override
    public RemoteViews createDayRowViews(Context context, DayInfo day, Flags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_row_day_centered);
        fillDayInfo(context, day, views, flags);
        views.setInt(R.id.date, "setTextColor", mCustomization.mainTxtColor);
        // The days-until text takes the main text color passed to makeAlpha with 180, so it reads
        // as a softer variant of the date.
        views.setInt(R.id.date_diff, "setTextColor", ColorBlender.makeAlpha(mCustomization.mainTxtColor, 180));
        views.setInt(R.id.date_secondary, "setTextColor", mCustomization.mainTxtColor);
        views.setInt(R.id.date_secondary_icon, "setColorFilter", mCustomization.mainTxtColor);
        return views;
    }

    @Override
    public RemoteViews createEventViews(Context context, EventInfo event, Flags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_row_event_card);
        fillEventInfo(context, event, views, true, mCustomization.secondaryTxtColor, flags);

        // Declined and invited events get a fainter card: with the default secondary alpha of 175
        // the card alpha becomes (int)(0.6 * 175) = 105. The break sits inside the if, so when the
        // secondary background is an image these cases fall through to default and get the normal
        // image background.
        switch (event.selfAttendeeStatus) {
            case Attendees.ATTENDEE_STATUS_DECLINED:
            case Attendees.ATTENDEE_STATUS_INVITED:
                if (mCustomization.secondaryBgIsColor) {
                    int alpha= (int) (0.6f * (float) (Color.alpha(mCustomization.secondaryBg)));
                    views.setInt(R.id.widget_row, "setBackgroundColor", ColorBlender.makeAlpha(mCustomization.secondaryBg, alpha));
                    break;
                }
            default:
                if (mCustomization.secondaryBgIsColor) {
                    views.setInt(R.id.widget_row, "setBackgroundColor", mCustomization.secondaryBg);
                } else {
                    views.setInt(R.id.widget_row, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.secondaryBg]);
                }
        }

        // A result of -1 is treated as no icon; the card always shows one, so it falls back to the
        // generic icon and draws it white over the dot.
        int icon = ThemeFaster.getEventIcon(context, event, false);
        if (icon == -1) {
            icon = R.drawable.ic_event_generic;
        }
        views.setInt(R.id.agenda_item_color, "setImageResource", R.drawable.dot);
        views.setInt(R.id.agenda_item_icon, "setImageResource", icon);
        views.setInt(R.id.agenda_item_icon, "setColorFilter", Color.WHITE);

        return views;
    }
}
