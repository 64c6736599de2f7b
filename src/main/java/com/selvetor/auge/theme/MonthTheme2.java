/*
 * Renders a month-style agenda widget on top of SimpleTheme. The frame always uses the shrunk
 * header layout, and day rows become plain separators with their date hidden. The day number and
 * weekday are drawn inside the first event row of each day instead. Event rows switch between an
 * outlined and a filled card according to the user's attendee status, tinted with the calendar's
 * display color. Every create method reads its colors from mCustomization, which loadCustomization
 * fills through the parent and then adjusts.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.graphics.Color;
import android.provider.CalendarContract.Attendees;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.model.DayInfo;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.theme.custom.Customization;
import com.selvetor.auge.utils.ImgBackgrounds;
import com.selvetor.calendarcommons.utils.CalendarColorUtils;
import com.bribevik.utils.ColorBlender;

public class MonthTheme2 extends SimpleTheme {
    public MonthTheme2(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Month2";
    }

    @Override
    public Customization createDefault(Context context) {
        Customization customization = super.createDefault(context);
        // Offers the secondary and third color slots but leaves out FLAG_SUPPORT_SHRINK_HEADER,
        // which SimpleTheme adds, since the header in this theme is always shrunk.
        customization.flags = Customization.FLAG_SUPPORT_SECONDARY_COLOR
                | Customization.FLAG_SUPPORT_THIRD_COLOR;
        customization.accentBg = 0xFFE53935;
        customization.accentTxtColor = 0;
        // These labels replace SimpleTheme's content, header and dates labels for the
        // customization editor.
        customization.labels = new String[] {context.getString(R.string.customize_background_dates), context.getString(R.string.customize_header), context.getString(R.string.customize_fab)};
        return customization;
    }

    @Override
    public AgendaTheme loadCustomization(Context context) {
        super.loadCustomization(context);
        // Set after the parent load so that a stored false cannot switch it off; createRemoteViews
        // inflates the shrunk month layout either way.
        mCustomization.shinkHeader = true;
        return this;
    }

    @Override
    public RemoteViews createRemoteViews(Context context, Flags flags) {
        // Always the shrunk month layout, unlike SimpleTheme, which chooses between layouts by
        // shinkHeader.
        final RemoteViews widgetView = new RemoteViews(context.getPackageName(),
                R.layout.widget_month_shrinked);
        initEventList(context, widgetView, flags, 0);
        fillWidgetInfo(context, widgetView, flags);

        widgetView.setInt(R.id.date, "setTextColor", mCustomization.secondaryTxtColor);
        widgetView.setInt(R.id.day_of_week, "setTextColor", mCustomization.secondaryTxtColor);
        widgetView.setInt(R.id.btn_setting, "setColorFilter", mCustomization.secondaryTxtColor);

        // Tints the button background with the accent color, then picks the icon tint for
        // contrast: white when ColorBlender judges the accent dark, near-black 0xFF222222
        // otherwise.
        widgetView.setInt(R.id.btn_new_event_bg, "setColorFilter", mCustomization.accentBg);
        if (ColorBlender.isColorDark(mCustomization.accentBg)) {
            widgetView.setInt(R.id.btn_new_event, "setColorFilter", Color.WHITE);
        } else {
            widgetView.setInt(R.id.btn_new_event, "setColorFilter", 0xFF222222);
        }

        // Clears the frame background so only the header and list backgrounds set below show;
        // unlike SimpleTheme, there is no single-background branch here.
        widgetView.setInt(R.id.widget, "setBackgroundResource", 0);

        if (mCustomization.mainBgIsColor) {
            widgetView.setInt(R.id.events_list, "setBackgroundColor", mCustomization.mainBg);
            widgetView.setInt(R.id.layout_review_container, "setBackgroundColor", mCustomization.mainBg);
        } else {
            // When mainBgIsColor is false, mainBg is an index into ImgBackgrounds.BACKGROUNDS
            // rather than a color, and an index outside the array throws
            // ArrayIndexOutOfBoundsException.
            widgetView.setInt(R.id.events_list, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
            widgetView.setInt(R.id.layout_review_container, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
        }

        if (mCustomization.secondaryBgIsColor) {
            widgetView.setInt(R.id.header, "setBackgroundColor", mCustomization.secondaryBg);
        } else {
            widgetView.setInt(R.id.header, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.secondaryBg]);
        }

        return widgetView;
    }

    @Override
    public RemoteViews createDayRowViews(Context context, DayInfo dayInfo, Flags flags) {
        final RemoteViews rvs = new RemoteViews(context.getPackageName(), R.layout.widget_row_day);
        // Day rows only separate days and skip fillDayInfo; their date is hidden because
        // createEventViews draws it on each day's first event row.
        rvs.setViewVisibility(R.id.appwidget_date, View.GONE);
        return rvs;
    }

    @Override
    public RemoteViews createEventViews(Context context, EventInfo eventInfo, Flags flags) {
        RemoteViews rvs = null;
        // The first event of a day uses a layout with a date column, which is filled at the end of
        // this method.
        if (eventInfo.mIsFirstInDay) {
            rvs = new RemoteViews(context.getPackageName(), R.layout.widget_row_event_material_2_first_event);
        } else {
            rvs = new RemoteViews(context.getPackageName(), R.layout.widget_row_event_material_2);
        }
        final int color = CalendarColorUtils.getDisplayColorFromColor(eventInfo.color);
        // The text colors and backgrounds set below come after this call, and RemoteViews applies
        // actions in order, so they override anything fillEventInfo set on the same views.
        fillEventInfo(context, eventInfo, rvs, true, -1, flags);

        rvs.setInt(R.id.day, "setTextColor", mCustomization.mainTxtColor);
        rvs.setInt(R.id.date, "setTextColor", mCustomization.mainTxtColor);

        int icon = ThemeFaster.getEventIcon(context, eventInfo, false);
        // The color dot is shown only when getEventIcon returns a positive value; the icon itself
        // is not drawn in this theme.
        if (icon > 0) {
            rvs.setViewVisibility(R.id.agenda_item_color, View.VISIBLE);
        } else {
            rvs.setViewVisibility(R.id.agenda_item_color, View.GONE);
        }

        switch (eventInfo.selfAttendeeStatus) {
            // Declined or pending invitations get an outlined card, with the title, times and
            // attendee count colored in the calendar color.
            case Attendees.ATTENDEE_STATUS_DECLINED:
            case Attendees.ATTENDEE_STATUS_INVITED:
                final int displayColor = color;
                rvs.setInt(R.id.title, "setTextColor", displayColor);
                rvs.setInt(R.id.when, "setTextColor", displayColor);
                rvs.setInt(R.id.when_in, "setTextColor", displayColor);
                rvs.setInt(R.id.num_attendee, "setTextColor", displayColor);
                rvs.setInt(R.id.agenda_item_bg, "setImageResource", R.drawable.item_bg_material_stroke);
                rvs.setInt(R.id.agenda_item_bg, "setColorFilter", color);
                break;
            case Attendees.ATTENDEE_STATUS_ACCEPTED:
            case Attendees.ATTENDEE_STATUS_TENTATIVE:
            // Accepted, tentative and any other status get a filled card in the calendar color
            // with a white dot on it.
            default:
                rvs.setInt(R.id.agenda_item_bg, "setImageResource", R.drawable.item_bg_material);
                rvs.setInt(R.id.agenda_item_bg, "setColorFilter", color);
                rvs.setInt(R.id.agenda_item_color, "setColorFilter", Color.WHITE);
                break;
        }

        if (eventInfo.mIsFirstInDay) {
            Time tempTime = new Time();
            // Turns the row's Julian day into a date. Time.weekDay counts Sunday as 0, while
            // getDayOfWeekString expects Calendar.SUNDAY = 1, hence the +1: weekDay 3 (Wednesday)
            // becomes 4.
            tempTime.setJulianDay(eventInfo.dayInfo.mJulianDay);
            String dayOfWeek = DateUtils.getDayOfWeekString(tempTime.weekDay + 1,
                    DateUtils.LENGTH_SHORT);
            String day = String.valueOf(tempTime.monthDay);

            // The day id receives the day number and the date id receives the weekday name, for
            // example 5 and Wed.
            rvs.setTextViewText(R.id.day, day);
            rvs.setTextViewText(R.id.date, dayOfWeek);
        }

        return rvs;
    }
}
