/*
 * Premium agenda theme with a colored header showing today's date. createRemoteViews fills that
 * date and, outside previews, attaches the header and button pending intents from ThemeFaster. It
 * then applies either one shared background or separate header and list backgrounds. Day rows use
 * a small-padding layout with date_diff hidden. The overridden fillEventInfo colors the text with
 * the passed standard color and draws the start or end time on a strip in the calendar's display
 * color. It also attaches a fill-in click for each row.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.model.DayInfo;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.theme.custom.Customization;
import com.selvetor.auge.utils.CalendarUtils;
import com.selvetor.auge.utils.ImgBackgrounds;
import com.selvetor.auge.utils.Utils;
import com.selvetor.calendarcommons.DateTimeUtils;
import com.selvetor.calendarcommons.utils.CalendarColorUtils;
import com.bribevik.utils.ColorBlender;

public class SideBySideTheme extends AgendaTheme {
    public SideBySideTheme(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SideBySide";
    }

    @Override
    public boolean isPremium() {
        return true;
    }

    @Override
    public Customization createDefault(Context context) {
        Customization customization = super.createDefault(context);
        customization.mainBgIsColor = false;
        // Since mainBgIsColor is false, 8 is an index into ImgBackgrounds.BACKGROUNDS, not a
        // color.
        customization.mainBg = 8;
        customization.mainTxtColor = Color.WHITE;

        customization.secondaryBgIsColor = true;
        customization.secondaryBg = 0xFFE91E63;
        customization.secondaryTxtColor = Color.WHITE;

        // Only the secondary color slot is offered, with no third-color or shrink-header option.
        customization.flags = Customization.FLAG_SUPPORT_SECONDARY_COLOR;
        return customization;
    }

    @Override
    public RemoteViews createRemoteViews(Context context, Flags flags) {
        final RemoteViews rvs = new RemoteViews(context.getPackageName(),
                R.layout.widget_side_by_side);

        initEventList(context, rvs, flags, 0);

        // On click intent for header
        Time now = new Time(DateTimeUtils.getTimeZone(context, null));
        // Reads the current time in the zone returned by DateTimeUtils.getTimeZone; millis is the
        // time handed to openCalendarApp for the header click.
        now.setToNow();
        // toMillis(true) ignores the isDst field and lets Time work out daylight saving from the
        // zone.
        long millis = now.toMillis(true);
        // weekDay is 0-based from Sunday, while getDayOfWeekString takes Calendar constants
        // starting at SUNDAY = 1, hence the +1: Friday, weekDay 5, maps to 6 and reads Fri.
        String dayOfWeek = DateUtils.getDayOfWeekString(now.weekDay + 1,
                DateUtils.LENGTH_SHORT);
        String day = String.valueOf(now.monthDay);

        rvs.setTextViewText(R.id.day_of_week, dayOfWeek);
        rvs.setTextViewText(R.id.date, day);

        // In a preview, the header and buttons get no click intents. The same check
        // gates row clicks in fillEventInfo.
        if (!flags.is(Flags.FLAG_IS_PREVIEW)) {
            // On click intent for this widget.
            rvs.setOnClickPendingIntent(R.id.header, ThemeFaster.openCalendarApp(context, millis));

            // On click intent for new event button.
            rvs.setOnClickPendingIntent(R.id.btn_new_event, ThemeFaster.createNewCalendarEvent(context));

            // On click intent for Setting button
            rvs.setOnClickPendingIntent(R.id.btn_setting, ThemeFaster.openSettings(context));
        }

        // Header text and both button icons share secondaryTxtColor, the text color paired with
        // the header slot.
        rvs.setInt(R.id.date, "setTextColor", mCustomization.secondaryTxtColor);
        rvs.setInt(R.id.day_of_week, "setTextColor", mCustomization.secondaryTxtColor);
        rvs.setInt(R.id.btn_setting, "setColorFilter", mCustomization.secondaryTxtColor);
        rvs.setInt(R.id.btn_new_event, "setColorFilter", mCustomization.secondaryTxtColor);

        // Single-background mode clears the list and review-container backgrounds so the frame
        // background shows through; the header background is not set in this branch.
        if (mCustomization.isSingleBackground()) {
            rvs.setInt(R.id.events_list, "setBackgroundResource", 0);
            rvs.setInt(R.id.layout_review_container, "setBackgroundResource", 0);
            if (mCustomization.mainBgIsColor) {
                rvs.setInt(R.id.widget, "setBackgroundColor", mCustomization.mainBg);
            } else {
                rvs.setInt(R.id.widget, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
            }
        } else {
            // Split mode clears the frame and paints header and list separately, each as a color
            // or an ImgBackgrounds index according to its IsColor flag.
            rvs.setInt(R.id.widget, "setBackgroundResource", 0);
            if (mCustomization.secondaryBgIsColor) {
                rvs.setInt(R.id.header, "setBackgroundColor", mCustomization.secondaryBg);
            } else {
                rvs.setInt(R.id.header, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.secondaryBg]);
            }

            if (mCustomization.mainBgIsColor) {
                rvs.setInt(R.id.events_list, "setBackgroundColor", mCustomization.mainBg);
                rvs.setInt(R.id.layout_review_container, "setBackgroundColor", mCustomization.mainBg);
            } else {
                rvs.setInt(R.id.events_list, "setBackgroundResource",
                        ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
                rvs.setInt(R.id.layout_review_container, "setBackgroundResource",
                        ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
            }
        }
        return rvs;
    }

    @Override
    public RemoteViews createDayRowViews(Context context, DayInfo dayInfo, Flags flags) {
        final RemoteViews rvs = new RemoteViews(context.getPackageName(),
                R.layout.widget_row_day_small_padding);

        // fillDayInfo fills the row first; the calls after it override its colors and the
        // date_diff visibility, because RemoteViews applies actions in order.
        fillDayInfo(context, dayInfo, rvs, flags);

        rvs.setInt(R.id.date, "setTextColor", mCustomization.mainTxtColor);
        rvs.setInt(R.id.date_diff, "setTextColor", ColorBlender.makeAlpha(mCustomization.mainTxtColor, 180));
        rvs.setInt(R.id.date_secondary, "setTextColor", mCustomization.mainTxtColor);
        rvs.setInt(R.id.date_secondary_icon, "setColorFilter", mCustomization.mainTxtColor);
        // date_diff is always hidden in this theme, whatever fillDayInfo decided.
        rvs.setViewVisibility(R.id.date_diff, View.GONE);
        // For tomorrow's row, the date view is forced visible and shows mDayLabel.
        if (dayInfo.mIsTomorrow) {
            ThemeFaster.updateTextView(rvs, R.id.date, View.VISIBLE, dayInfo.mDayLabel);
        }
        return rvs;
    }

    @Override
    public RemoteViews createEventViews(Context context, EventInfo eventInfo, Flags flags) {
        final RemoteViews rvs = new RemoteViews(context.getPackageName(),
                R.layout.widget_row_event_simple);
        // mainTxtColor becomes the standardColor used for the title, where, when_in and attendee
        // texts in the override below.
        fillEventInfo(context, eventInfo, rvs, true, mCustomization.mainTxtColor, flags);

        return rvs;
    }

    @Override
    void fillEventInfo(Context context, EventInfo eventInfo, RemoteViews rvs, boolean combineWhenWhere, int standardColor, Flags flags) {
        // Converts the stored calendar color to its display color, which becomes the background of
        // the time strip.
        final int displayColor = CalendarColorUtils.getDisplayColorFromColor(eventInfo.color);
        rvs.setViewVisibility(R.id.agenda_item_color, View.VISIBLE);

        rvs.setInt(R.id.title, "setTextColor", standardColor);
        rvs.setInt(R.id.where, "setTextColor", standardColor);
        rvs.setInt(R.id.when_in, "setTextColor", standardColor);
        rvs.setInt(R.id.num_attendee, "setTextColor", standardColor);
        rvs.setInt(R.id.when, "setBackgroundColor", displayColor);

        // visibTitle supplies the title's visibility directly.
        ThemeFaster.updateTextView(rvs, R.id.title, eventInfo.visibTitle,
                ThemeFaster.getStrikeThroughString(eventInfo, eventInfo.title));
        // Shown only when attendeeCount is positive; 3 attendees give " • 3 attendee(s)".
        ThemeFaster.updateTextView(rvs, R.id.num_attendee, eventInfo.attendeeCount > 0 ? View.VISIBLE : View.GONE,
                " • " + eventInfo.attendeeCount + " attendee(s)");

        // Fills when_in first; the END case below overwrites it with "End", which works only
        // because this call comes before it.
        ThemeFaster.updateWhenInText(context, rvs, R.id.when_in, eventInfo);
        final String when;
        // On the middle days of a multi-day event the text is All day, on its last day the end
        // time and on its first day the start time; other events show All day or their start time.
        switch (eventInfo.multiDayInfo) {
            case MIDDLE:
                when = "All day";
                break;
            case END:
                when = ThemeFaster.formatTimeWithMinuteAlways(eventInfo.end);
                ThemeFaster.updateTextView(rvs, R.id.when_in, View.VISIBLE, "End");
                break;
            case START:
                when = ThemeFaster.formatTimeWithMinuteAlways(eventInfo.start);
                break;
            default:
                if (eventInfo.allDay) {
                    when = "All day";
                } else {
                    when = ThemeFaster.formatTimeWithMinuteAlways(eventInfo.start);
                }
                break;
        }
        ThemeFaster.updateTextView(rvs, R.id.when, View.VISIBLE, when);

        {
            final String whereInfo;
            // Anniversaries and birthdays always show a fixed label in the where view; every other
            // type shows eventInfo.where, with visibWhere as its visibility.
            switch (eventInfo.mEventType) {
                case ANNIVERSARY:
                    whereInfo = "Anniversary";
                    ThemeFaster.updateTextView(rvs, R.id.where, View.VISIBLE,
                            ThemeFaster.getStrikeThroughString(eventInfo, whereInfo));
                    break;
                case BIRTHDAY:
                    whereInfo = "Birthday";
                    ThemeFaster.updateTextView(rvs, R.id.where, View.VISIBLE,
                            ThemeFaster.getStrikeThroughString(eventInfo, whereInfo));
                    break;
                default:
                    ThemeFaster.updateTextView(rvs, R.id.where, eventInfo.visibWhere,
                            ThemeFaster.getStrikeThroughString(eventInfo, eventInfo.where));
                    break;
            }
        }


        // On click
        if (!flags.is(Flags.FLAG_IS_PREVIEW) && eventInfo.mMoonPhase == null) {
            // Rows in a preview or with mMoonPhase set get no click. EVENT rows get a calendar
            // launch intent, and all other types get openContact with the same id.
            switch (eventInfo.mEventType) {
                case EVENT:
                    long start = eventInfo.start;
                    long end = eventInfo.end;
                    if (eventInfo.allDay) {
                        String tz = DateTimeUtils.getTimeZone(context, null);
                        // Convert allday events from local timezone to UTC to support
                        // all-day events
                        start = Utils.convertAlldayLocalToUTC(sReused, start, tz);
                        end = Utils.convertAlldayLocalToUTC(sReused, end, tz);
                    }
                    // A fill-in intent only supplies extras that are merged into a pending-intent
                    // template set on the list; without that template the row click does nothing.
                    rvs.setOnClickFillInIntent(R.id.widget_row, CalendarUtils.getLaunchFillInIntent(context,
                            eventInfo.id, start, end, eventInfo.allDay));
                    break;
                default:
                    rvs.setOnClickFillInIntent(R.id.widget_row, ThemeFaster.openContact(context, eventInfo.id));
            }
        }
    }
}
