/*
 * Base renderer for calendar agenda widgets built from RemoteViews. A theme is built with a
 * context, and loadCustomization or loadCustomizationIfNeeded must run before rendering because
 * fillWidgetInfo and subclasses read mCustomization. Subclasses supply createRemoteViews for the
 * frame and createEventViews and createDayRowViews for rows. Shared helpers fill the header date
 * and buttons, a day header with an optional lunar date or cached forecast, and an event row with
 * its text, icon and click intent. The in-app preview rebuilds the same rows from the model held
 * by EventLoader and inflates them into a normal view.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.selvetor.auge.AppConfig;
import com.selvetor.auge.Nameable;
import com.selvetor.auge.R;
import com.selvetor.auge.model.DayInfo;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.model.RowInfo;
import com.selvetor.auge.theme.custom.Customization;
import com.selvetor.auge.theme.custom.CustomizationDB;
import com.selvetor.auge.utils.CalendarUtils;
import com.selvetor.auge.utils.Utils;
import com.selvetor.auge.weather.ClockDb;
import com.selvetor.auge.weather.WeatherIcons;
import com.selvetor.auge.weather.WeatherUtils;
import com.selvetor.auge.weather.weather.DailyForecast;
import com.selvetor.auge.widget.CalendarAppWidgetModel;
import com.selvetor.auge.widget.EventLoader;
import com.selvetor.auge.widget.viewservice.CalendarViewService;
import com.selvetor.calendarcommons.ChineseCalendar;
import com.selvetor.calendarcommons.DateTimeUtils;
import com.selvetor.calendarcommons.utils.CalendarColorUtils;
import com.bribevik.utils.ColorBlender;

import java.util.Calendar;
import java.util.List;

public abstract class AgendaTheme implements Nameable {
    /**
     * Setter names passed to RemoteViews.setInt, which calls the named method on the target view
     * by reflection.
     */
    static final String sSetTextColor = "setTextColor";
    static final String sSetBackgroundColor = "setBackgroundColor";
    static final String sSetBackgroundResource = "setBackgroundResource";
    static final String sSetColorFilter = "setColorFilter";
    static final String sSetImageResource = "setImageResource";

    /**
     * Scratch Time shared by every instance. setJulianDay writes into it, and it is handed to the
     * all-day UTC conversion, so its fields hold whatever the last call left.
     */
    static final Time sReused = new Time();

    /**
     * Today's Julian day, fixed when the theme is built. fillDayInfo does not use it and works out
     * the current day again at render time.
     */
    final int mTodayJulianDay;
    Context mContext;
    /**
     * Loaded lazily from ClockDb by getForecast and dropped by clearWeather; null means it has not
     * been loaded.
     */
    List<DailyForecast> mWeatherForecast;
    /**
     * Null until a loadCustomization call; fillWidgetInfo and subclass renderers read it without a
     * null check.
     */
    Customization mCustomization;

    public AgendaTheme(Context context) {
        mContext = context;
        Time time = new Time();
        time.setToNow();
        // gmtoff of a Time set to now is the default zone's offset in seconds, so the Julian day
        // is the local date, not the UTC one.
        mTodayJulianDay = Time.getJulianDay(System.currentTimeMillis(), time.gmtoff);
    }

    public boolean isPremium() {
        return false;
    }

    /**
     * Loads only once; later calls keep the customization already held.
     */
    public void loadCustomizationIfNeeded(Context context) {
        if (mCustomization == null) {
            loadCustomization(context);
        }
    }

    public AgendaTheme loadCustomization(Context ctx) {
        mCustomization = CustomizationDB.getInstance(ctx).getCustomizationForTheme(ctx, this);
        if (mCustomization == null) {
            mCustomization = createDefault(ctx);
        }
        // Flags always come from the theme's default and overwrite whatever was stored, so code
        // decides which options are supported. When nothing is stored, createDefault runs twice:
        // once for the object and once for its flags. Returning this lets the call be chained
        // after construction.
        mCustomization.flags = createDefault(ctx).flags;
        return this;
    }

    public Class<? extends RemoteViewsService> getViewService() {
        return CalendarViewService.class;
    }

    /**
     * Starts from the light default and labels the two customizable areas, content then header,
     * and sets the back reference to this theme.
     */
    public Customization createDefault(Context context) {
        Customization customization = Customization.createDefaultLight();
        customization.labels = new String[]{context.getString(R.string.customize_content),
                context.getString(R.string.customize_header)};
        customization.theme = this;
        return customization;
    }

    public abstract RemoteViews createRemoteViews(Context context, Flags flags);

    /**
     * Returns the no-events view unless a subclass overrides it; the date-grouped preview calls it
     * once per non-empty bucket.
     */
    public RemoteViews createDateView(Context ctx, List<EventInfo> eventInfos, Flags flags) {
        return createEmptyViews(ctx);
    }

    public abstract RemoteViews createDayRowViews(Context context, DayInfo dayInfo, Flags flags);

    public abstract RemoteViews createEventViews(Context context, EventInfo eventInfo, Flags flags);

    /**
     * FLAG_IS_PREVIEW makes the row fillers skip click intents, and apply inflates the result into
     * parent. With no loaded model, a loading row is shown whose tap opens the calendar with zero
     * id and times.
     */
    public View createPreviewRemoteViews(Context ctx, ViewGroup parent) {
        Flags flags = new Flags();
        flags.add(Flags.FLAG_IS_PREVIEW);

        CalendarAppWidgetModel model = EventLoader.mModel;
        RemoteViews views;
        if (model == null) {
            views = new RemoteViews(mContext.getPackageName(), R.layout.widget_row_loading);
            Intent fillInIntent = CalendarUtils.getLaunchFillInIntent(mContext, 0, 0, 0, false);
            views.setOnClickFillInIntent(R.id.appwidget_loading, fillInIntent);
            return views.apply(ctx, parent);
        }
        views = createRemoteViews(ctx, flags);
        views.removeAllViews(R.id.layout_review_container);
        // mRowInfos is the flat display order; mIndex points into mDayInfos or mEventInfos
        // depending on mType.
        for (int j = 0; j < model.mRowInfos.size(); j++) {
            RowInfo ri = model.mRowInfos.get(j);
            // type 0 is a day header row, anything else is an event row
            if (ri.mType == 0) {
                DayInfo di = model.mDayInfos.get(ri.mIndex);
                views.addView(R.id.layout_review_container, createDayRowViews(mContext, di, flags));
            } else {
                EventInfo ei = model.mEventInfos.get(ri.mIndex);
                views.addView(R.id.layout_review_container, createEventViews(mContext, ei, flags));
            }
        }
        return views.apply(ctx, parent);
    }

    public RemoteViews createLoadingViews(Context context) {
        return new RemoteViews(context.getPackageName(), R.layout.widget_row_loading);
    }

    /**
     * Tapping the no-events text sends a fill-in intent with zero id, zero times and no all-day
     * flag.
     */
    public RemoteViews createEmptyViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_no_events);
        Intent fillInIntent = CalendarUtils.getLaunchFillInIntent(context, 0, 0, 0, false);
        views.setOnClickFillInIntent(R.id.appwidget_no_events, fillInIntent);
        return views;
    }

    /**
     * Clearing and nulling the list makes the next getForecast fetch it again from ClockDb.
     */
    public void clearWeather() {
        if (mWeatherForecast != null) {
            mWeatherForecast.clear();
            mWeatherForecast = null;
        }
    }

    void getForecast() {
        if (mWeatherForecast == null) {
            mWeatherForecast = ClockDb.getInstance(mContext).getForecast();
        }
    }

    /**
     * Reads the clock in the zone from DateTimeUtils.getTimeZone, so the header date follows that
     * zone. With shinkHeader off, the long weekday and the yearless date go to separate views.
     * With it on, one date line carries the weekday too. Mini width adds FORMAT_ABBREV_ALL in both
     * cases.
     */
    void fillWidgetInfo(Context ctx, RemoteViews views, Flags flags) {
        Time time = new Time(DateTimeUtils.getTimeZone(ctx, null));
        time.setToNow();
        long millis = time.toMillis(true);
        if (!mCustomization.shinkHeader) {
            String dayOfWeek = DateUtils.getDayOfWeekString(time.weekDay + 1, DateUtils.LENGTH_LONG);
            int dateFlags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
            if (flags.is(Flags.FLAG_WIDGET_MINI_WIDTH)) {
                dateFlags |= DateUtils.FORMAT_ABBREV_ALL;
            }
            String date = DateTimeUtils.formatDateRange(ctx, millis, millis, dateFlags);
            views.setTextViewText(R.id.day_of_week, dayOfWeek);
            views.setTextViewText(R.id.date, date);
        } else {
            String finalDate;
            int dateFlags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NO_YEAR;
            if (flags.is(Flags.FLAG_WIDGET_MINI_WIDTH)) {
                dateFlags |= DateUtils.FORMAT_ABBREV_ALL;
            }
            finalDate = DateTimeUtils.formatDateRange(ctx, millis, millis, dateFlags);
            views.setTextViewText(R.id.date, finalDate);
        }
        // Preview views are inflated into the app's own layout, so pending intents are attached
        // only for the real widget. The header opens the calendar at the current instant.
        if (!flags.is(Flags.FLAG_IS_PREVIEW)) {
            views.setOnClickPendingIntent(R.id.header, ThemeFaster.openCalendarApp(ctx, millis));
            views.setOnClickPendingIntent(R.id.btn_new_event, ThemeFaster.createNewCalendarEvent(ctx));
            views.setOnClickPendingIntent(R.id.btn_setting, ThemeFaster.openSettings(ctx));
        }
    }

    void fillDayInfo(Context ctx, DayInfo di, RemoteViews views, Flags flags) {
        // Must run first because the weather branch iterates mWeatherForecast.
        getForecast();
        if (di.mIsToday) {
            ThemeFaster.updateTextView(views, R.id.date, View.VISIBLE, ctx.getString(R.string.today));
            ThemeFaster.updateTextView(views, R.id.date_diff, View.GONE, "");
        } else {
            String primary;
            if (di.mIsTomorrow && !flags.is(Flags.FLAG_WIDGET_MINI_WIDTH)) {
                primary = ctx.getString(R.string.tomorrow, di.mDayLabel);
            } else {
                primary = di.mDayLabel;
            }
            ThemeFaster.updateTextView(views, R.id.date, View.VISIBLE, primary);
            if (!flags.is(Flags.FLAG_WIDGET_MINI_WIDTH)) {
                Time time = new Time();
                time.setToNow();
                int todayJulianDay = Time.getJulianDay(System.currentTimeMillis(), time.gmtoff);
                // Example: day 105 shown when today is 102 gives diff 3, so the count appears. A
                // diff of 1 (tomorrow), or 0 and below, hides it.
                int diff = di.mJulianDay - todayJulianDay;
                if (diff > 1) {
                    ThemeFaster.updateTextView(views, R.id.date_diff, View.VISIBLE, ctx.getString(R.string.in_day, diff));
                } else {
                    ThemeFaster.updateTextView(views, R.id.date_diff, View.GONE, "");
                }
            } else {
                ThemeFaster.updateTextView(views, R.id.date_diff, View.GONE, "");
            }
        }
        Calendar calendar = Calendar.getInstance();
        // setJulianDay returns the start of that day in millis. Setting the hour to 12 puts the
        // calendar at mid-day on that date before the lunar conversion.
        calendar.setTimeInMillis(sReused.setJulianDay(di.mJulianDay));
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        // Value 2 shows the lunar day/month, 1 shows the forecast, and any other value hides both
        // secondary views.
        switch (AppConfig.getMoreInfo(ctx)) {
            case 2: {
                // lunar date
                ChineseCalendar.LunarDate lunarDate = ChineseCalendar.solar2lunar(calendar);
                ThemeFaster.updateTextView(views, R.id.date_secondary, View.VISIBLE, lunarDate.lDay + "/" + lunarDate.lMonth);
                views.setViewVisibility(R.id.date_secondary_icon, View.GONE);
                break;
            }
            case 1: {
                // weather
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long start = calendar.getTimeInMillis();
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.MINUTE, -1);
                long end = calendar.getTimeInMillis();
                boolean match = false;
                for (DailyForecast dailyForecast : mWeatherForecast) {
                    if (dailyForecast.time >= start && dailyForecast.time <= end) {
                        match = true;
                        ThemeFaster.updateTextView(views, R.id.date_secondary, View.VISIBLE, WeatherUtils.addDegreeChar(ctx, dailyForecast.lowTemp) + " " + WeatherUtils.addDegreeChar(ctx, dailyForecast.highTemp));
                        views.setInt(R.id.date_secondary_icon, sSetImageResource, WeatherIcons.getIconResId(dailyForecast.condition, true));
                        views.setInt(R.id.date_secondary_icon, sSetColorFilter, Color.GRAY);
                        views.setViewVisibility(R.id.date_secondary_icon, View.VISIBLE);
                        break;
                    }
                }
                if (!match) {
                    // 9 * 86400000 ms is nine days. A day with no forecast that starts further
                    // ahead, such as one ten days away, just has the line hidden. A closer day
                    // with no match shows the location-off icon and n/a only when location mode is
                    // 0 and location is unavailable.
                    if (start - System.currentTimeMillis() > 9 * 86400000L) {
                        views.setInt(R.id.date_secondary_icon, sSetImageResource, 0);
                        ThemeFaster.updateTextView(views, R.id.date_secondary, View.GONE, "");
                    } else if (AppConfig.getLocationMode(ctx) == 0 && !AppConfig.locationAvailable(ctx)) {
                        views.setInt(R.id.date_secondary_icon, sSetImageResource, R.drawable.ic_location_off);
                        ThemeFaster.updateTextView(views, R.id.date_secondary, View.VISIBLE, ctx.getString(R.string.na));
                    } else {
                        views.setInt(R.id.date_secondary_icon, sSetImageResource, 0);
                        ThemeFaster.updateTextView(views, R.id.date_secondary, View.GONE, "");
                    }
                }
                break;
            }
            default:
                views.setViewVisibility(R.id.date_secondary, View.GONE);
                views.setViewVisibility(R.id.date_secondary_icon, View.GONE);
                break;
        }
    }

    /**
     * Colors the five text views with textColor and tints the type icon with the display color
     * derived from ei.color. With singleLine, time and place merge into the when view; otherwise
     * they go to when and where separately, each passed through the strike-through helper.
     */
    void fillEventInfo(Context ctx, EventInfo ei, RemoteViews views, boolean singleLine, int textColor, Flags flags) {
        int displayColor = CalendarColorUtils.getDisplayColorFromColor(ei.color);
        views.setViewVisibility(R.id.agenda_item_color, View.VISIBLE);
        views.setInt(R.id.title, sSetTextColor, textColor);
        views.setInt(R.id.when, sSetTextColor, textColor);
        views.setInt(R.id.num_attendee, sSetTextColor, textColor);
        views.setInt(R.id.when_in, sSetTextColor, textColor);
        views.setInt(R.id.where, sSetTextColor, textColor);
        views.setInt(R.id.agenda_item_color, sSetImageResource, ThemeFaster.getEventIcon(ctx, ei));
        views.setInt(R.id.agenda_item_color, sSetColorFilter, displayColor);
        CharSequence locationString = ei.where;
        CharSequence whenString = ThemeFaster.genWhenString(ctx, ei);
        if (ei.mEventType == EventInfo.EventType.EVENT) {
            if (singleLine) {
                // If both are visible, the combined where_at_when string is used; if only the
                // place is visible, it moves into the when slot. The when view then takes the when
                // visibility if that is visible, else the where visibility.
                if (ei.visibWhen == View.VISIBLE && ei.visibWhere == View.VISIBLE) {
                    //both are visible
                    whenString = ctx.getString(R.string.where_at_when, whenString, locationString);
                } else {
                    if (ei.visibWhen != View.VISIBLE) {
                        whenString = locationString;
                    }
                }
                ThemeFaster.updateTextView(views, R.id.when, ei.visibWhen == View.VISIBLE ? View.VISIBLE : ei.visibWhere, ThemeFaster.getStrikeThroughString(ei, whenString));
            } else {
                ThemeFaster.updateTextView(views, R.id.when, ei.visibWhen, ThemeFaster.getStrikeThroughString(ei, whenString));
                ThemeFaster.updateTextView(views, R.id.where, ei.visibWhere, ThemeFaster.getStrikeThroughString(ei, locationString));
            }
        } else {
            // BIRTHDAY gets its label, and ANNIVERSARY and OTHER share the anniversary label. Any
            // type left without a label falls back to the when text, and these rows never show a
            // place.
            CharSequence eventType = null;
            switch (ei.mEventType) {
                case BIRTHDAY:
                    eventType = ctx.getString(R.string.birthday);
                    break;
                case ANNIVERSARY:
                case OTHER:
                    eventType = ctx.getString(R.string.anniversary);
                    break;
            }
            if (TextUtils.isEmpty(eventType)) {
                eventType = whenString;
            }
            ThemeFaster.updateTextView(views, R.id.when, ei.visibWhen, eventType);
            views.setViewVisibility(R.id.where, View.GONE);
        }
        ThemeFaster.updateWhenInText(ctx, views, R.id.when_in, ei);
        ThemeFaster.updateTextView(views, R.id.title, ei.visibTitle, ThemeFaster.getStrikeThroughString(ei, ei.title));
        // Shown as " • " plus the attendee string only when the count is above zero.
        ThemeFaster.updateTextView(views, R.id.num_attendee, ei.attendeeCount > 0 ? View.VISIBLE : View.GONE, " \u2022 " + ctx.getString(R.string._attendee, ei.attendeeCount));
        // Preview rows and rows with a moon phase get no click target.
        if (!flags.is(Flags.FLAG_IS_PREVIEW) && ei.mMoonPhase == null) {
            fillEventClick(ctx, views, android.R.id.content, ei);
        }
    }

    /**
     * Fill-in intents merge into the pending-intent template of the hosting collection, so they
     * only act inside a list. Event rows open the calendar at the event, with all-day start and
     * end first converted from local time to UTC in the app's zone. Any other type treats ei.id as
     * a contact to open.
     */
    protected void fillEventClick(Context ctx, RemoteViews views, int itemId, EventInfo ei) {
        switch (ei.mEventType) {
            case EVENT:
                long startMillis = ei.start;
                long endMillis = ei.end;
                if (ei.allDay) {
                    String timeZone = DateTimeUtils.getTimeZone(ctx, null);
                    startMillis = Utils.convertAlldayLocalToUTC(sReused, startMillis, timeZone);
                    endMillis = Utils.convertAlldayLocalToUTC(sReused, endMillis, timeZone);
                }

                Intent fillInIntent = CalendarUtils.getLaunchFillInIntent(ctx, ei.id, startMillis, endMillis, ei.allDay);
                views.setOnClickFillInIntent(itemId, fillInIntent);
                break;
            default:
                Intent contactIntent = ThemeFaster.openContact(ctx, ei.id);
                views.setOnClickFillInIntent(itemId, contactIntent);
                break;
        }
    }

    /**
     * Picks the list layout: the preview layout in preview, a list without a selector for a
     * transparent header color, and otherwise a light or dark selector depending on
     * ColorBlender.isColor. Removing the container's children first keeps repeated calls from
     * stacking several lists.
     */
    protected void initEventList(Context context, RemoteViews views, Flags flags, int headerColor) {
        int remoteLayout;
        if (flags.is(Flags.FLAG_IS_PREVIEW)) {
            remoteLayout = R.layout.include_widget_list_preview;
        } else {
            if (headerColor == Color.TRANSPARENT) {
                remoteLayout = R.layout.include_widget_list_no_selector;
            } else {
                if (ColorBlender.isColor(headerColor)) {
                    remoteLayout = R.layout.include_widget_list_light_selector;
                } else {
                    remoteLayout = R.layout.include_widget_list_dark_selector;
                }
            }
        }
        views.removeAllViews(R.id.layout_list_container);

        RemoteViews rvListLayout = new RemoteViews(context.getPackageName(), remoteLayout);
        views.addView(R.id.layout_list_container, rvListLayout);
    }
}
