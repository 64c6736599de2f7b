/*
 * Builds the RemoteViews for a side-by-side agenda widget. createRemoteViews2 lays out the frame,
 * with a header showing today's short weekday and day of month. createDayViews and
 * createEventViews2 inflate the day and event rows, and bindEventViews fills in each event row.
 * Every create method reads the current getCustomization() values when it is called, so the
 * colours seeded by createCustomization and adjusted by applyColors decide what is painted. Header
 * click handlers and per-row fill-in intents are attached only when the preview flag is absent.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.colorpicker.CalendarIntents;
import com.selvetor.auge.colorpicker.ColorPalette;
import com.selvetor.auge.colorpicker.CursorTimeUtils;
import com.selvetor.auge.customization.Customization;

import lib.calendar.utils.color.ColorHelper;
import com.selvetor.calendarcommons.DateTimeUtils;
import kotlin.NoWhenBranchMatchedException;

public final class SideBySideWidget extends BaseWidgetViews {
    public SideBySideWidget(Context context) {
        super(context);
    }

    @Override
    public RemoteViews createDayViews(Context context, DayInfo dayInfo, WidgetFlags flags) {
        // The row layout is resolved through companion.getLayoutRes, then bindDateViews fills the
        // shared date fields before the colours below are layered on top.
        RemoteViews views = new RemoteViews(context.getPackageName(), companion.getLayoutRes(R.layout.widget_row_day_small_padding));
        bindDateViews(context, dayInfo, views, flags);

        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.date, R.id.date_secondary, getCustomization().getMainTextColor());
        // The difference text uses the main text colour passed through withAlpha with 180.
        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.date_diff, WidgetViewHelper.INSTANCE.withAlpha(getCustomization().getMainTextColor(), 180));
        WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.date_secondary_icon, getCustomization().getMainTextColor());

        // The difference view is hidden in every case here, after it was coloured, so this row
        // never shows it whatever bindDateViews put there.
        views.setViewVisibility(R.id.date_diff, View.GONE);

        // When the day has a label, it replaces the date text set by bindDateViews; without one,
        // the bound date stays.
        if (dayInfo.hasLabel()) {
            WidgetViewHelper.INSTANCE.setViewVisibilityAndText(views, R.id.date, View.VISIBLE, dayInfo.getLabel());
        }

        return views;
    }

    @Override
    public Customization createCustomization(Context context) {
        // Starts from the parent's defaults and overrides only the fields below; every other field
        // keeps the parent's value.
        Customization customizations = super.createCustomization(context);
        // Because primary is not a colour, the 8 set next is read in createRemoteViews2 as an
        // index into ColorPalette.getBackgroundResources(), not as an ARGB value.
        customizations.setPrimaryIsColor(false);
        customizations.setPrimary(8);
        customizations.setMainTextColor(0xFFFFFFFF);
        // Secondary, in contrast, is an opaque ARGB colour, painted directly onto the header when
        // primary and secondary differ.
        customizations.setSecondaryIsColor(true);
        customizations.setSecondary(0xFFE91E63);
        customizations.setSecondaryTextColor(0xFFFFFFFF);
        customizations.setSpacing(1);
        return customizations;
    }

    @Override
    public String getName() {
        return "SideBySide";
    }

    @Override
    public RemoteViews createEventViews2(Context context, EventInfo eventInfo, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), companion.getLayoutRes(R.layout.widget_row_event_simple));
        bindEventViews(context, eventInfo, views, true, getCustomization().getMainTextColor(), flags);
        return views;
    }

    @Override
    public RemoteViews createRemoteViews2(Context context, WidgetFlags flags) {
        // The frame is bound with bindListContainer, using 0 as its last argument, before any
        // header text or colour is applied.
        RemoteViews views = new RemoteViews(context.getPackageName(), companion.getLayoutRes(R.layout.widget_side_by_side));
        bindListContainer(context, views, flags, 0);

        // The header date follows the zone string returned by DateTimeUtils.getTimeZone, not the
        // Time default zone.
        Time currentTimeInfo = new Time(DateTimeUtils.getTimeZone(context, null));
        currentTimeInfo.setToNow();
        // Time.weekDay runs from 0 to 6 starting at Sunday, while getDayOfWeekString expects
        // Calendar.SUNDAY (1) to SATURDAY (7); hence the + 1, so a Sunday gives weekDay 0 and asks
        // for day 1.
        String dayOfWeek = DateUtils.getDayOfWeekString(
                currentTimeInfo.weekDay + 1,
                DateUtils.LENGTH_SHORT);

        // The day of month is shown without padding, e.g. the 5th gives "5".
        String date = String.valueOf(currentTimeInfo.monthDay);

        views.setTextViewText(R.id.day_of_week, dayOfWeek);
        views.setTextViewText(R.id.date, date);

        // flag 1 turns off the click handlers
        if (!flags.hasFlag(WidgetFlags.FLAG_IS_PREVIEW)) {
            // Tapping the header opens the calendar at the current moment; the new-event and
            // settings buttons open the event editor and the main activity.
            views.setOnClickPendingIntent(R.id.header, WidgetViewHelper.INSTANCE.getCalendarPendingIntent(context, System.currentTimeMillis()));
            views.setOnClickPendingIntent(R.id.btn_new_event, WidgetViewHelper.INSTANCE.getEditEventPendingIntent(context));
            views.setOnClickPendingIntent(R.id.btn_setting, WidgetViewHelper.INSTANCE.getMainActivityPendingIntent(context));
        }

      // Header text and button icons take the secondary text colour, matching the secondary header
      // background set below; the empty-state texts use the main text colour of the list area.
      WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.date, R.id.day_of_week, getCustomization().getSecondaryTextColor());
      WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.btn_setting, R.id.btn_new_event, R.id.btn_gift, getCustomization().getSecondaryTextColor());
      WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.text_empty_1, R.id.text_empty_2, getCustomization().getMainTextColor());

        // With equal primary and secondary, the list, empty and review panels are cleared with
        // resource 0 and the whole widget gets one primary background. Otherwise the widget
        // background is cleared, and the header and list panels are painted separately.
        if (getCustomization().hasSamePrimaryAndSecondary()) {
          WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, 0);
            if (getCustomization().isPrimaryIsColor()) {
              WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.widget, getCustomization().getPrimary());
            } else {
              // A non-colour primary is an index into the palette array; it must lie within that
              // array, or the lookup throws ArrayIndexOutOfBoundsException.
              WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.widget, ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getPrimary()]);
            }
        } else {
          WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.widget, 0);

            // The header takes secondary, either as a colour or as a palette index, regardless of
            // how primary is stored.
            if (getCustomization().isSecondaryIsColor()) {
              WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.header, getCustomization().getSecondary());
            } else {
              WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.header, ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getSecondary()]);
            }
            if (getCustomization().isPrimaryIsColor()) {
              WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, getCustomization().getPrimary());
            } else {
              WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getPrimary()]);
            }
        }

        return views;
    }

    @Override
    public void bindEventViews(Context context, EventInfo eventInfo, RemoteViews views, boolean isDateVisible, int color, WidgetFlags flags) {
        // The colour marker is forced visible on every event row of this widget.
        views.setViewVisibility(R.id.agenda_item_color, View.VISIBLE);

        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.title, R.id.where, R.id.when_in, color);
        // The time box background is the event's display colour from ColorHelper, so the time text
        // sits on a patch of the event colour.
        WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.when, ColorHelper.getDisplayColor(eventInfo.getColor()));

        WidgetViewHelper.INSTANCE.setViewVisibilityAndText(views, R.id.title, eventInfo.getTitleVisibility(), WidgetViewHelper.INSTANCE.applyDeclinedStrikethrough(eventInfo, eventInfo.getTitle()));
        // bindTimeLabel runs before the switch so that the END case can overwrite when_in with the
        // end label; reversing the order would lose that label.
        WidgetViewHelper.INSTANCE.bindTimeLabel(context, views, R.id.when_in, eventInfo);

        String when;
        // A multi-day event shows its start time on its first day, the all-day text on middle
        // days, and the end label with its end time on its last day. A single-day event shows its
        // start time unless it is all-day. Example: an event from Monday evening to Wednesday
        // morning shows its start time on Monday, the all-day text on Tuesday and the end label
        // with its end time on Wednesday.
        switch (eventInfo.getMultiDayInfo()) {
            case NONE:
                if (eventInfo.getAllDay()) {
                    when = context.getString(R.string.all_day);
                } else {
                    when = WidgetViewHelper.INSTANCE.formatShortTime(eventInfo.getStart());
                }
                break;
            case START:
                when = WidgetViewHelper.INSTANCE.formatShortTime(eventInfo.getStart());
                break;
            case MIDDLE:
                when = context.getString(R.string.all_day);
                break;
            case END:
                WidgetViewHelper.INSTANCE.setViewVisibilityAndText(views, R.id.when_in, View.VISIBLE, context.getString(R.string.event_end));
                when = WidgetViewHelper.INSTANCE.formatShortTime(eventInfo.getEnd());
                break;
            default:
                // Any other constant reaching here throws instead of leaving when unset.
                throw new NoWhenBranchMatchedException();
        }
        WidgetViewHelper.INSTANCE.setViewVisibilityAndText(views, R.id.when, View.VISIBLE, when);

        String where;
        // Anniversaries and birthdays show a fixed label in the location slot; events and other
        // types show their stored location.
        switch (eventInfo.getType()) {
            case ANNIVERSARY:
                where = context.getString(R.string.anniversary);
                break;
            case BIRTHDAY:
                where = context.getString(R.string.birthday);
                break;
            case EVENT:
            case OTHER:
                where = eventInfo.getLocation();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        WidgetViewHelper.INSTANCE.setViewVisibilityAndText(views, R.id.where, View.VISIBLE, WidgetViewHelper.INSTANCE.applyDeclinedStrikethrough(eventInfo, where));

        // Fill-in intents are added only outside preview, and only for rows without a source;
        // other rows get no row click from this method.
        if (!flags.hasFlag(WidgetFlags.FLAG_IS_PREVIEW)) {
            if (eventInfo.getSource() == null) {
                long startMillis;
                long endMillis;
                Intent intent;
                switch (eventInfo.getType()) {
                    case EVENT:
                        startMillis = eventInfo.getStart();
                        endMillis = eventInfo.getEnd();
                        // All-day start and end are re-expressed by getMillisInZone in the
                        // widget's time zone, using the shared Time from companion, before they
                        // are handed to the edit intent.
                        if (eventInfo.getAllDay()) {
                            String tz;

                            tz = DateTimeUtils.getTimeZone(context, null);

                            startMillis = CursorTimeUtils.INSTANCE.getMillisInZone(companion.getSharedTime(), startMillis, tz);
                            endMillis = CursorTimeUtils.INSTANCE.getMillisInZone(companion.getSharedTime(), endMillis, tz);
                        }

                        intent = CalendarIntents.INSTANCE.createEditIntent(context, eventInfo.getId(), startMillis, endMillis, eventInfo.getAllDay());
                        break;
                    case ANNIVERSARY:
                    case BIRTHDAY:
                    case OTHER:
                        // Non-event types open a contact intent keyed by the event id.
                        intent = WidgetViewHelper.INSTANCE.createContactIntent(context, eventInfo.getId());
                        break;
                    default:
                        // Any type not listed returns without a fill-in intent.
                        return;
                }

                // A fill-in intent only supplies the per-row part, which is merged into the
                // collection's pending intent template.
                views.setOnClickFillInIntent(R.id.widget_row, intent);
            }
        }
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public BaseWidgetViews applyColors(Context context) {
        // Applies the parent's colours first, then replaces only the secondary colour with a
        // system accent shade.
        BaseWidgetViews views = super.applyColors(context);
        // The dark theme uses system_accent1_700 and the light theme system_accent1_100, so the
        // header follows the device's accent palette.
        if (views.getCustomization().isDarkThemeActive(context)) {
            views.getCustomization().setSecondary(context.getResources().getColor(android.R.color.system_accent1_700));
        } else {
            views.getCustomization().setSecondary(context.getResources().getColor(android.R.color.system_accent1_100));
        }

        return views;
    }
}
