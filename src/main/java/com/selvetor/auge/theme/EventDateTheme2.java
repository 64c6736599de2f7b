/*
 * Extends the EventDate theme with a third, accent color: each date block gets an accent-colored
 * day label and an optional strip of extra information. fillDayViews is overridden to set the date
 * label, fill that strip according to AppConfig.getMoreInfo (lunar date, weather forecast or
 * nothing), and then rebuild the event rows with the inherited createEventViews. createDateView
 * calls fillDayViews first and styles afterwards, so the accent colors apply to whatever the strip
 * ends up showing.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.AppConfig;
import com.selvetor.auge.R;
import com.selvetor.auge.model.DayInfo;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.theme.custom.Customization;
import com.selvetor.auge.utils.ImgBackgrounds;
import com.selvetor.auge.weather.WeatherIcons;
import com.selvetor.auge.weather.WeatherUtils;
import com.selvetor.auge.weather.weather.DailyForecast;
import com.selvetor.calendarcommons.ChineseCalendar;
import com.bribevik.utils.ColorBlender;

import java.util.Calendar;
import java.util.List;

public class EventDateTheme2 extends EventDateTheme {

    public EventDateTheme2(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "EventDate2";
    }

    @Override
    public boolean isPremium() {
        return true;
    }

    @Override
    public Customization createDefault(Context context) {
        Customization customization = super.createDefault(context);

        // The parent defaults are reused and then overridden; the accent values drive the day
        // badge and the extra-info strip in createDateView.
        customization.mainBg = ColorBlender.makeAlpha(0xFF03A9F4, 225);
        customization.mainBgIsColor = true;
        customization.mainTxtColor = Color.WHITE;

        customization.accentBg = 0xFFE91E63;
        customization.accentBgIsColor = true;
        customization.accentTxtColor = Color.WHITE;

        // Adds third-color support to the parent's flags, matched by the third label below.
        customization.flags = Customization.FLAG_SUPPORT_SECONDARY_COLOR

                | Customization.FLAG_SUPPORT_THIRD_COLOR | Customization.FLAG_SUPPORT_SHRINK_HEADER;

        customization.labels = new String[]{
                context.getString(R.string.customize_background_header),
                context.getString(R.string.customize_events),
                context.getString(R.string.customize_dates)
        };
        return customization;
    }

    @Override
    public RemoteViews createDateView(Context context, List<EventInfo> events, Flags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_row_event_date_2);
        fillDayViews(context, views, events, R.id.layout_event_holder, flags);

        if (mCustomization.secondaryBgIsColor) {
            views.setInt(R.id.layout_event_holder, "setBackgroundColor", mCustomization.secondaryBg);
        } else {
            views.setInt(R.id.layout_event_holder, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.secondaryBg]);
        }
        // The day text and the extra-info strip share the accent color, while the events holder
        // keeps the secondary background.
        views.setInt(R.id.day, "setTextColor", mCustomization.accentTxtColor);
        views.setInt(R.id.layout_day, "setBackgroundColor", mCustomization.accentBg);

        views.setInt(R.id.date_secondary, "setTextColor", mCustomization.accentTxtColor);
        views.setInt(R.id.date_secondary_icon, "setColorFilter", mCustomization.accentTxtColor);
        views.setInt(R.id.layout_more_info, "setBackgroundColor", mCustomization.accentBg);

        return views;
    }

    @Override
    void fillDayViews(Context context, RemoteViews views, List<EventInfo> events, int layoutId, Flags flags) {
        // getForecast() is called before the weather branch reads mWeatherForecast.
        getForecast();
        // The day info comes from the first event only; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        DayInfo dayInfo = events.get(0).dayInfo;


        if (dayInfo.mIsToday) {
            ThemeFaster.updateTextView(views, R.id.date, View.VISIBLE, "Today");
        } else {
            ThemeFaster.updateTextView(views, R.id.date, View.VISIBLE, dayInfo.mDayLabel);
        }


        // setJulianDay returns the millis at the start of that Julian day, and setting the hour to
        // 12 moves the Calendar to midday of that date for the lunar lookup.
        Time day = new Time();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(day.setJulianDay(dayInfo.mJulianDay));
        cal.set(Calendar.HOUR_OF_DAY, 12);


        // The strip is made visible up front; the branches that have nothing to show hide it
        // again.
        views.setViewVisibility(R.id.layout_more_info, View.VISIBLE);

        // 2 shows the lunar day/month, 1 shows the weather forecast, and any other value hides the
        // strip.
        switch (AppConfig.getMoreInfo(context)) {
            case 2:
                ChineseCalendar.LunarDate lunarDate = ChineseCalendar.solar2lunar(cal);
                // Written as day/month, so lunar day 5 of month 3 appears as "5/3".
                ThemeFaster.updateTextView(views, R.id.date_secondary, View.VISIBLE, lunarDate.lDay + "/" + lunarDate.lMonth);
                views.setViewVisibility(R.id.date_secondary_icon, View.GONE);
                break;

            case 1:
                // The window runs from 00:00:00 to 23:59:00 of the same date (start plus one day
                // minus one minute), both ends inclusive, and the first forecast whose time falls
                // inside it wins.
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                long start = cal.getTimeInMillis();
                cal.add(Calendar.DATE, 1);
                cal.add(Calendar.MINUTE, -1);

                boolean hasWeather = false;
                for (DailyForecast forecast : mWeatherForecast) {
                    if (forecast.time >= start && forecast.time <= cal.getTimeInMillis()) {
                        ThemeFaster.updateTextView(views, R.id.date_secondary, View.VISIBLE, WeatherUtils.addDegreeChar(context, forecast.lowTemp) +
                                " " + WeatherUtils.addDegreeChar(context, forecast.highTemp));
                        views.setInt(R.id.date_secondary_icon, "setImageResource", WeatherIcons.getIconResId(forecast.condition, true));
                        views.setInt(R.id.date_secondary_icon, "setColorFilter", Color.GRAY);
                        views.setViewVisibility(R.id.date_secondary_icon, View.VISIBLE);

                        hasWeather = true;
                        break;
                    }
                }

                // No forecast matched, so the text and icon are cleared and the whole strip is
                // hidden.
                if (!hasWeather) {
                    ThemeFaster.updateTextView(views, R.id.date_secondary, View.GONE, "");
                    views.setInt(R.id.date_secondary_icon, "setImageResource", 0);
                    views.setViewVisibility(R.id.layout_more_info, View.GONE);
                }
                break;

            default:
                views.setViewVisibility(R.id.date_secondary, View.GONE);
                views.setViewVisibility(R.id.date_secondary_icon, View.GONE);
                views.setViewVisibility(R.id.layout_more_info, View.GONE);
                break;
        }

        // Existing children are removed first so that repeated calls on the same RemoteViews do
        // not duplicate rows; each event then gets one row from createEventViews.
        views.removeAllViews(layoutId);
        for (EventInfo event : events) {
            views.addView(layoutId, createEventViews(context, event, flags));
        }
    }
}
