/*
 * Abstract base that turns a widget model into RemoteViews rows for a calendar widget. Subclasses
 * build the whole widget, event rows and day rows, and this class routes each model row to one of
 * them by row type: day, meeting or empty day. Routing happens both for the live list
 * (createItemViews, getItemId) and for an inflated preview, which adds every row into one
 * container. A Customization must be set through applyCustomization or setCustomization before
 * anything calls getCustomization. The static preview flag is global; while it is set,
 * Companion.getLayoutRes swaps layout ids for their Product Sans variants from layoutMap.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.selvetor.auge.AgendaPrefs;
import com.selvetor.auge.R;
import com.selvetor.auge.activity.Named;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.calendar.RowInfo;
import com.selvetor.auge.colorpicker.CalendarIntents;
import com.selvetor.auge.colorpicker.CursorTimeUtils;
import com.selvetor.auge.widget.WidgetModel;
import com.selvetor.auge.customization.Customization;
import com.selvetor.auge.customization.CustomizationDatabase;
import com.selvetor.calendarcommons.DateTimeUtils;
import lib.calendar.utils.CalendarSystem;
import lib.calendar.utils.color.ColorHelper;
import app.util.ColorUtils;
import kotlin.UninitializedPropertyAccessException;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Calendar;
import java.util.List;

public abstract class BaseWidgetViews implements Named {
  /**
   * Static scratch Time shared by every instance. bindDateViews sets it with setJulianDay, and
   * setEventClickIntent passes it to CursorTimeUtils when converting all-day bounds.
   */
  private static final Time sharedTime;
  /**
   * Today's Julian day, fixed when the object is built. It is the reference for the "in N days"
   * text in bindDateViews, so an instance kept past midnight still counts from the earlier day.
   */
  private final int julianDay;

  private Context context;
  /**
   * Global, not per instance: setting it on any object or through the companion affects the layout
   * choice for all of them.
   */
  private static boolean preview;

  public static final Companion companion = new Companion(null);
  // Maps the default layouts to their Product Sans variants
  private static final SparseIntArray layoutMap;
  static {
    sharedTime = new Time();
    // Keys absent from this array pass through getLayoutRes unchanged, and the array is consulted
    // only while preview is true.
    SparseIntArray array = new SparseIntArray();

    array.put(R.layout.widget, R.layout.widget_product_sans);
    array.put(R.layout.widget_shrinked, R.layout.widget_shrinked_product_sans);
    array.put(R.layout.widget_month, R.layout.widget_month_product_sans);
    array.put(R.layout.widget_centered, R.layout.widget_centered_product_sans);
    array.put(R.layout.widget_framed, R.layout.widget_framed_product_sans);
    array.put(R.layout.widget_right_align, R.layout.widget_right_align_product_sans);
    array.put(
        R.layout.widget_shrinked_right_align,
        R.layout.widget_shrinked_right_align_product_sans
    );
    array.put(R.layout.widget_side_by_side, R.layout.widget_side_by_side_product_sans);
    array.put(
        R.layout.widget_row_day_empty_material,
        R.layout.widget_row_day_empty_material_product_sans
    );
    array.put(
        R.layout.widget_row_event_material_2_first_event,
        R.layout.widget_row_event_material_2_first_event_product_sans
    );
    array.put(
        R.layout.widget_row_event_colorful_first_event,
        R.layout.widget_row_event_colorful_first_event_product_sans
    );
    array.put(R.layout.widget_row_day_centered, R.layout.widget_row_day_centered_product_sans);
    array.put(R.layout.widget_row_day, R.layout.widget_row_day_product_sans);
    array.put(R.layout.widget_row_day_minimal, R.layout.widget_row_day_minimal_product_sans);
    array.put(
        R.layout.widget_row_day_small_padding,
        R.layout.widget_row_day_small_padding_product_sans
    );
    array.put(R.layout.widget_row_event_date, R.layout.widget_row_event_date_product_sans);
    array.put(R.layout.widget_row_event_date_2, R.layout.widget_row_event_date_2_product_sans);
    array.put(
        R.layout.widget_row_event_date_timeline,
        R.layout.widget_row_event_date_timeline_product_sans
    );
    array.put(
        R.layout.widget_row_day_right_align,
        R.layout.widget_row_day_right_align_product_sans
    );
    layoutMap = array;
  }

  /**
   * The Julian day uses the device-default zone: setToNow fills gmtoff (seconds east of UTC), and
   * Time.getJulianDay shifts the current millis by that offset before dividing into days.
   */
  public BaseWidgetViews(@NotNull Context context) {
    this.context = context;
    long now = System.currentTimeMillis();
    Time currentTime = new Time();
    currentTime.setToNow();
    this.julianDay = Time.getJulianDay(now, currentTime.gmtoff);
  }

  @NotNull
  public final Context getContext() {
    return this.context;
  }

  /**
   * Defaults to false; subclasses may override it.
   */
  public boolean isSelectable() {
    return false;
  }

  public static final SparseIntArray getLayoutMap() {
    return BaseWidgetViews.layoutMap;
  }

  public static final Time getSharedTime() {
    return BaseWidgetViews.sharedTime;
  }

  public static final boolean isPreview() {
    return BaseWidgetViews.preview;
  }

  public static final void setPreview(boolean preview) {
    BaseWidgetViews.preview = preview;
  }


  /**
   * Builds the full widget layout. inflatePreview calls it with FLAG_IS_PREVIEW set and then fills
   * its review container with rows.
   */
  public abstract RemoteViews createRemoteViews2(@NotNull Context context, @NotNull WidgetFlags flags);

  @NotNull
  public abstract RemoteViews createEventViews2(@NotNull Context context, @NotNull EventInfo eventInfo, @NotNull WidgetFlags flags);

  @NotNull
  public RemoteViews createDayListViews(@NotNull Context context, @NotNull DayInfo dayInfo, @NotNull List<? extends EventInfo> eventInfos, @NotNull WidgetFlags flags) {
    // Only the day-list styles (DateListRenderer) build one view per day with its events.
    return this.createEmptyCalendarViews(context);
  }

  @NotNull
  public abstract RemoteViews createDayViews(@NotNull Context context, @NotNull DayInfo dayInfo, @NotNull WidgetFlags flags);

  @NotNull
  public final RemoteViews createEmptyCalendarViews(@NotNull Context context) {
    return new RemoteViews(context.getPackageName(), R.layout.include_empty_calendar);
  }

  @NotNull
  public final RemoteViews createLoadingViews(@NotNull Context context) {
      return new RemoteViews(context.getPackageName(), R.layout.widget_row_loading);
  }

  /**
   * A null model, or a model whose row list is null, counts as zero items.
   */
  public int getItemCount(@Nullable WidgetModel model) {

    List<RowInfo> rowInfos;
    if (model == null) {
      rowInfos = null;
    } else {
      rowInfos = model.getRowInfos();
    }


    return  rowInfos == null ? 0 : rowInfos.size();
  }


  /**
   * Row ids work as follows: a day row uses its index, an empty-day row uses the negated index,
   * and a meeting row hashes the event id with its begin time. An empty list or a position at or
   * past the item count yields 0.
   */
  public long getItemId(int position, @Nullable WidgetModel model) {
    if (model != null && !model.getRowInfos().isEmpty() && position < this.getItemCount(model)) {
      RowInfo row = model.getRowInfos().get(position);
      int type = row.getType();
      int id;
      if (type != RowInfo.TYPE_DAY) {
        if (type == RowInfo.TYPE_MEETING) {
          // Combines the event id and its begin time into a stable id
          EventInfo event = model.getEventInfos().get(row.getIndex());
          // Example: event id 5 and begin 1000 give (int)(5 ^ 0) = 5, then (5 + 31) * 31 = 1116,
          // and the return is (int)(0 ^ 1000) + 1116 = 2116.
          long hash = ((int) (event.getId() ^ event.getId() >>> 32) + 31L) * 31L;
          long begin = event.getBegin();
          return (int) (event.getBegin() >>> 32 ^ begin) + hash;
        }
        if (type == RowInfo.TYPE_MEETING_EMPTY) {
          // Negating keeps empty-day ids apart from day-row ids for the same index, except index
          // 0, where both give 0.
          id = -row.getIndex();
        } else {
          id = row.getIndex();
        }
      } else {
        id = row.getIndex();
      }
      return id;
    }
    return 0L;
  }

  @NotNull
  public RemoteViews createEmptyDayViews2(@NotNull Context context, @NotNull DayInfo info, @NotNull WidgetFlags flags) {
    // The title color is the main text color dimmed by dimColor to alpha 150.
    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), companion.getLayoutRes(R.layout.widget_row_day_empty));
    // The layout goes through getLayoutRes, so previews pick the Product Sans variant when one is
    // mapped. getCustomization throws if no customization has been set.
    WidgetViewHelper helper = WidgetViewHelper.INSTANCE;
    helper.setTextColorAll(remoteViews, R.id.title, companion.dimColor(this.getCustomization().getMainTextColor()));
    // Pads the title by 8dp.
    helper.setViewPaddingDp(remoteViews, R.id.title, 8);
    return remoteViews;
  }

  /**
   * Throws UninitializedPropertyAccessException while the field is null, so applyCustomization or
   * setCustomization has to run before any view is built.
   */
  @NotNull
  public final Customization getCustomization() {
      if (customization == null) {
          throw new UninitializedPropertyAccessException("lateinit property mCustomization has not been initialized");
      }
      return customization;
  }

  /**
   * Returns null for a position outside the list or an unknown row type. A row's index points into
   * dayInfos for day and empty-day rows, and into eventInfos for meeting rows.
   */
  @Nullable
  public RemoteViews createItemViews(int position, @NotNull WidgetModel model, @NotNull WidgetFlags flags) {
    RemoteViews views = null;
    if (position >= 0 && position < this.getItemCount(model)) {
      switch (model.getRowInfos().get(position).getType()) {
        case RowInfo.TYPE_DAY:
          views = this.createDayViews(this.getContext(), model.getDayInfos().get(model.getRowInfos().get(position).getIndex()), flags);
          break;
        case RowInfo.TYPE_MEETING:
          views = this.createEventViews2(this.getContext(), model.getEventInfos().get(model.getRowInfos().get(position).getIndex()), flags);
          break;
        case RowInfo.TYPE_MEETING_EMPTY:
          views = this.createEmptyDayViews2(this.getContext(), model.getDayInfos().get(model.getRowInfos().get(position).getIndex()), flags);
          break;
        default:
          break;
      }
    }
    return views;
  }

/**
 * Public and nullable; getCustomization is the guarded way to read it.
 */
public Customization customization;

public final void setCustomization(@NotNull Customization customization) {
    this.customization = customization;
}

  @NotNull
  public Customization createCustomization(@NotNull Context context) {
    Customization customization = Customization.FACTORY.createDefault();
    customization.setTheme(this);
    customization.setLabels(new String[]{context.getString(R.string.customize_content), context.getString(R.string.customize_header)});
    return customization;
  }

  @NotNull
  public View inflatePreview(@NotNull Context context, @NotNull ViewGroup parent, @Nullable WidgetModel model) {
    View v;
    if (model == null) {
      RemoteViews pRemoteViews = new RemoteViews(this.context.getPackageName(), companion.getLayoutRes(R.layout.widget_row_loading));
      pRemoteViews.setOnClickFillInIntent(R.id.appwidget_loading, CalendarIntents.INSTANCE.getLaunchFillInIntent(this.getContext(), 0L, 0L, 0L, false));
      v = pRemoteViews.apply(context, parent);
    } else {
      WidgetFlags pFlags = new WidgetFlags();
      // The preview flag makes bindEventViews and bindHeaderViews skip click intents, and makes
      // bindListContainer choose the preview list layout.
      pFlags.addFlag(WidgetFlags.FLAG_IS_PREVIEW);
      pFlags.loadCalendar(context);
      RemoteViews pRemoteViews = this.createRemoteViews2(context, pFlags);
      // Clearing first means only the rows added below end up in the container.
      pRemoteViews.removeAllViews(R.id.layout_review_container);
      pRemoteViews.setViewVisibility(R.id.header, AgendaPrefs.INSTANCE
                     .shouldHideHeader(context) ? View.GONE : View.VISIBLE);
       // An empty row list shows the empty layout instead of the container.
       pRemoteViews.setViewVisibility(R.id.layout_review_container, (model.getRowInfos().isEmpty() ?
              View.GONE : View.VISIBLE));
      pRemoteViews.setViewVisibility(R.id.layout_empty, (model.getRowInfos().isEmpty() ?
              View.VISIBLE : View.GONE));

      for (RowInfo row : model.getRowInfos()) {
        RemoteViews r;
        switch(row.getType()) {
          case RowInfo.TYPE_DAY:
            r =  this.createDayViews(this.getContext(),
                model.getDayInfos().get(row.getIndex()), pFlags);
              break;
          case RowInfo.TYPE_MEETING:
              r =
                this.createEventViews2(this.getContext(), model.getEventInfos().get(row.getIndex()), pFlags);
              break;
          case RowInfo.TYPE_MEETING_EMPTY:
              r = this.createEmptyDayViews2(this.getContext(), model.getDayInfos().get(row.getIndex()), pFlags);
              break;
          default:
              // Unknown row types skip addView, so they leave no gap in the container.
              continue;
        }
        pRemoteViews.addView(R.id.layout_review_container, r);
      }

      v = pRemoteViews.apply(context, parent);
    }

    return v;
  }

  @NotNull
  public BaseWidgetViews applyCustomization(@NotNull Context context) {
    Customization customization = CustomizationDatabase.Companion.getInstance(context).findCustomization(context, this);
    if (customization == null) {
      this.setCustomization(this.createCustomization(context));
    } else {
      this.setCustomization(customization);
      this.getCustomization().setSpacing(this.createCustomization(context).getSpacing());
    }

    if (this.getCustomization().isDynamicColor() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
      this.applyColors(context);
    }

    return this;
  }

  @NotNull
  public BaseWidgetViews applyColors(@NotNull Context context) {
    Customization customization = this.getCustomization();
    if (this.getCustomization().isDarkThemeActive(context)) {
      customization.setPrimary(context.getResources().getColor(android.R.color.system_accent2_800));
      customization.setMainTextColor(context.getResources().getColor(android.R.color.system_accent1_50));
      customization.setSecondary(context.getResources().getColor(android.R.color.system_accent2_700));
      customization.setSecondaryTextColor(context.getResources().getColor(android.R.color.system_accent1_50));
      customization.setThird(context.getResources().getColor(android.R.color.system_accent2_700));
      customization.setThirdTextColor(context.getResources().getColor(android.R.color.system_accent1_50));
    } else {
      customization.setPrimary(context.getResources().getColor(android.R.color.system_accent1_50));
      customization.setMainTextColor(context.getResources().getColor(android.R.color.system_accent1_900));
      customization.setSecondary(context.getResources().getColor(android.R.color.system_accent1_100));
      customization.setSecondaryTextColor(context.getResources().getColor(android.R.color.system_accent1_700));
      customization.setThird(context.getResources().getColor(android.R.color.system_accent1_100));
      customization.setThirdTextColor(context.getResources().getColor(android.R.color.system_accent1_900));
    }

    // Marks the three slots as plain colors, matching the color values just written.
    customization.setPrimaryIsColor(true);
    customization.setSecondaryIsColor(true);
    customization.setThirdIsColor(true);
    return this;
  }


  /**
   * Fills the date, date-difference and secondary-date views for one day row. Today shows the
   * "today" string with no difference. Other days show their label, prefixed with the "tomorrow"
   * string unless flag 2 is set.
   */
  public final void bindDateViews(@NotNull Context context, @NotNull DayInfo dayInfo, @NotNull RemoteViews views, @NotNull WidgetFlags flags) {
    if (dayInfo.isToday()) {
      WidgetViewHelper helper =  WidgetViewHelper.INSTANCE;

      helper.setViewVisibilityAndText(views, R.id.date, View.VISIBLE, context.getString(R.string.today));
      helper.setViewVisibilityAndText(views, R.id.date_diff, View.GONE, null);
    } else {
      WidgetViewHelper helper =  WidgetViewHelper.INSTANCE;
      String text = dayInfo.isTomorrow() && !flags.hasFlag(2) ? context.getString(R.string.tomorrow, dayInfo.getLabel()) : dayInfo.getLabel();
      helper.setViewVisibilityAndText(views, R.id.date, View.VISIBLE, text);

      if (flags.hasFlag(2)) {
        helper.setViewVisibilityAndText(views, R.id.date_diff, View.GONE, null);
      } else {
        // Example: built on Julian day 2460000, a row for 2460003 gives diff 3, shown as the
        // plural "days" text inside in_days. A diff of 1 or less hides the view.
        int diff = dayInfo.getJulianDay() - this.julianDay;
        if (diff > 1) {
          String days = context.getResources().getQuantityString(R.plurals.days, diff, diff);

          String diffText = context.getString(R.string.in_days, days);
          helper.setViewVisibilityAndText(views, R.id.date_diff, View.VISIBLE, diffText);
        } else {
          helper.setViewVisibilityAndText(views, R.id.date_diff, View.GONE, null);
        }


      }
    }

    // The secondary date is only shown for these calendar types
    int calendarType = flags.getCalendarType();
    if (calendarType == 2 || calendarType == 3 || calendarType == 4) {
      WidgetViewHelper helper = WidgetViewHelper.INSTANCE;

      CalendarSystem calendar = flags.getCalendar();

      String text;
      if (calendar == null) {
        text = null;
      } else {
        Calendar instance = Calendar.getInstance();
        // setJulianDay returns the millis at the start of that day. Moving the Calendar to midday
        // leaves room so zone or daylight differences between Time and Calendar do not push the
        // formatted date onto a neighbouring day.
        instance.setTimeInMillis(sharedTime.setJulianDay(dayInfo.getJulianDay()));
        instance.set(Calendar.HOUR_OF_DAY, 12);
        text = calendar.formatDate(context, instance);
      }
      // A null calendar still leaves the view visible, with null text.
      helper.setViewVisibilityAndText(views, R.id.date_secondary, View.VISIBLE, text);
    } else {
      views.setViewVisibility(R.id.date_secondary, View.GONE);
    }
      // The secondary icon is hidden for every row, whatever the calendar type.
      views.setViewVisibility(R.id.date_secondary_icon, View.GONE);
  }


  /**
   * Birthday, anniversary and other entries open a contact intent built from the event id.
   * Calendar events get a launch fill-in with their bounds. Any other type returns without binding
   * a click.
   */
  protected void setEventClickIntent(@NotNull Context context, @NotNull RemoteViews views, int viewId, @NotNull EventInfo eventInfo) {
    Intent intent;
    switch (eventInfo.getType()) {
      case BIRTHDAY:
      case ANNIVERSARY:
      case OTHER:
        intent = WidgetViewHelper.INSTANCE.createContactIntent(context, eventInfo.getId());
        break;
      case EVENT:
        long begin = eventInfo.getBegin();
          long end = eventInfo.getEnd();
          // All-day bounds are converted with the zone from DateTimeUtils before going into the
          // launch intent. Timed events pass their bounds through unchanged.
          if (eventInfo.isAllDay()) {
            String zone = DateTimeUtils.getTimeZone(context, null);
              begin = CursorTimeUtils.INSTANCE.getMillisInZone(sharedTime, begin, zone);
              end = CursorTimeUtils.INSTANCE.getMillisInZone(sharedTime, end, zone);
          }

          intent = CalendarIntents.INSTANCE.getLaunchFillInIntent(context, eventInfo.getId(),
              begin, end, eventInfo.isAllDay());
          break;
      default:
          return;
      }


      views.setOnClickFillInIntent(viewId, intent);
  }

  /**
   * Replaces the list container's child with one layout. Preview mode uses the preview list.
   * Otherwise a text color of 0 means no selector, a chromatic color gets the light selector, and
   * any other color gets the dark selector.
   */
  protected void bindListContainer(@NotNull Context context, @NotNull RemoteViews views, @NotNull WidgetFlags flags, int textColor) {
    views.removeAllViews(R.id.layout_list_container);
    views.addView(R.id.layout_list_container, new RemoteViews(context.getPackageName(), flags.hasFlag(WidgetFlags.FLAG_IS_PREVIEW) ? R.layout.include_widget_list_preview : (textColor == 0 ? R.layout.include_widget_list_no_selector : (ColorUtils.isChromatic(textColor) ? R.layout.include_widget_list_light_selector : R.layout.include_widget_list_dark_selector))));
  }

  public void bindEventViews(@NotNull Context context, @NotNull EventInfo eventInfo, @NotNull RemoteViews views, boolean isDateVisible, int defaultTextColor, @NotNull WidgetFlags flags) {
    // Applies the default text color to the title, when, when_in and where views. The color chip
    // gets the event's image resource tinted with the display color for its color index.
    views.setViewVisibility(R.id.agenda_item_color, View.VISIBLE);
    WidgetViewHelper helper = WidgetViewHelper.INSTANCE;
    helper.setTextColorAll(views, R.id.title, R.id.when, R.id.when_in, R.id.where, defaultTextColor);
    views.setImageViewResource(R.id.agenda_item_color, helper.getEventColor(context, eventInfo));
    helper.setColorFilterAll(views, R.id.agenda_item_color, ColorHelper.getDisplayColor(eventInfo.getColorIndex()));
    String location = eventInfo.getLocation();
    String label = helper.getEventLabel(context, eventInfo);
    if (eventInfo.getType() == EventInfo.Type.EVENT) {
      if (isDateVisible) {
        // With the date shown, time and location share the "when" line
        if (eventInfo.getWhenVisibility() == View.VISIBLE && eventInfo.getWhereVisibility() == View.VISIBLE) {
          // If only the time is visible, the label replaces the location. If neither is visible,
          // the raw location still goes into the when view under its own visibility. In this
          // branch the where view is not touched.
          location = context.getString(R.string.where_at_when, label, location);
        } else if (eventInfo.getWhenVisibility() == View.VISIBLE) {
          location = label;
        }

        helper.setViewVisibilityAndText(views, R.id.when, eventInfo.getWhenVisibility(), helper.applyDeclinedStrikethrough(eventInfo, location));
      } else {
        helper.setViewVisibilityAndText(views, R.id.when, eventInfo.getWhenVisibility(), helper.applyDeclinedStrikethrough(eventInfo, label));
        helper.setViewVisibilityAndText(views, R.id.where, eventInfo.getWhereVisibility(), helper.applyDeclinedStrikethrough(eventInfo, location));
      }
    } else {
      // Non-event entries use a fixed label: birthday for birthdays, anniversary for both
      // anniversary and other. The where view is always hidden for them.
      int whenVisibility = eventInfo.getWhenVisibility();
      switch (eventInfo.getType()) {
        case BIRTHDAY:
          label = context.getString(R.string.birthday);
          break;
        case ANNIVERSARY:
        case OTHER:
          label = context.getString(R.string.anniversary);
          break;
        default:
          break;
      }

      helper.setViewVisibilityAndText(views, R.id.when, whenVisibility, label);
      views.setViewVisibility(R.id.where, View.GONE);
    }

    // The relative time label in when_in is bound for every entry type.
    helper.bindTimeLabel(context, views, R.id.when_in, eventInfo);
    helper.setViewVisibilityAndText(views, R.id.title, eventInfo.getTitleVisibility(),
            helper.applyDeclinedStrikethrough(eventInfo, eventInfo.getTitle()));
    // The event click is bound only outside previews and only when the event is no moon phase.
    if (!flags.hasFlag(WidgetFlags.FLAG_IS_PREVIEW) && null == eventInfo.getMoon()) {
      this.setEventClickIntent(context, views, android.R.id.content, eventInfo);
    }
  }


  /**
   * The header shows today's date. When the header is not shrunk, the weekday goes into its own
   * view and the date omits it. When shrunk, the weekday is folded into the date. Flag 2
   * abbreviates every part. Click targets depend on the hide-buttons preference and are skipped in
   * preview.
   */
  public void bindHeaderViews(@NotNull Context context, @NotNull RemoteViews views, @NotNull WidgetFlags flags) {
    views.setViewVisibility(R.id.header, AgendaPrefs.INSTANCE.shouldHideHeader(context) ? View.GONE : View.VISIBLE);
    String dateString;

    Time now = new Time(DateTimeUtils.getTimeZone(context, null));
    now.setToNow();
    // The header date comes from the DateTimeUtils zone, not the device default. The same
    // millis are also used for the header's calendar intent.
    long date = now.toMillis(true);
    if (!this.getCustomization().isShrinkHeader()) {
      // Time.weekDay counts Sunday as 0, while DateUtils expects Calendar.SUNDAY = 1, hence the
      // +1. For example, a Sunday passes 1.
      String dayOfWeekString = DateUtils.getDayOfWeekString(now.weekDay + 1, DateUtils.LENGTH_LONG);
      dateString = DateTimeUtils.formatDateRange(context, date, date,
              (flags.hasFlag(2) ? (DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR) : (DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR)));
      views.setTextViewText(R.id.day_of_week, dayOfWeekString);
    } else {
      dateString = DateTimeUtils.formatDateRange(context, date, date, (flags.hasFlag(2) ? (DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY) : (DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY)));
    }

      views.setTextViewText(R.id.date, dateString);
      boolean hideButtons = AgendaPrefs.INSTANCE.shouldHideHeaderButtons(context);

      views.setViewVisibility(R.id.btn_new_event, hideButtons ? View.GONE : View.VISIBLE);
      views.setViewVisibility(R.id.btn_setting, hideButtons ? View.GONE : View.VISIBLE);

      if (!flags.hasFlag(WidgetFlags.FLAG_IS_PREVIEW)) {
          // With the buttons hidden, the header alone opens the main activity. Otherwise the
          // header opens the calendar at the current time, and the two buttons open event creation
          // and the main activity.
          if (hideButtons) {
              views.setOnClickPendingIntent(R.id.header, WidgetViewHelper.INSTANCE.getMainActivityPendingIntent(context));
          } else {
              views.setOnClickPendingIntent(R.id.header, WidgetViewHelper.INSTANCE.getCalendarPendingIntent(context, date));
              views.setOnClickPendingIntent(R.id.btn_new_event, WidgetViewHelper.INSTANCE.getEditEventPendingIntent(context));
              views.setOnClickPendingIntent(R.id.btn_setting, WidgetViewHelper.INSTANCE.getMainActivityPendingIntent(context));
          }
      }
  }

  /**
   * Static-style entry point that forwards to the outer class's static members and adds the layout
   * and color helpers.
   */
  public static final class Companion {
      @NotNull
      public final Time getSharedTime() {
          return BaseWidgetViews.getSharedTime();
      }

      public final boolean isPreview() {
          return BaseWidgetViews.isPreview();
      }

      public final int dimColor(int color) {
          // Alpha 150 of 255 is about 59 percent opacity.
          return WidgetViewHelper.INSTANCE.adjustAlpha(color, 150);
      }

      public final int getLayoutRes(int layoutRes) {
          // The indexOfKey check is needed because SparseIntArray.get returns 0 for a missing key.
          // Example: in preview, R.layout.widget becomes widget_product_sans. Outside preview, or
          // for an unmapped id, the input is returned.
          if (this.isPreview() && BaseWidgetViews.getLayoutMap().indexOfKey(layoutRes) >= 0) {
              layoutRes = BaseWidgetViews.getLayoutMap().get(layoutRes);
          }

          return layoutRes;
      }

      public final void setPreview(boolean preview) {
          BaseWidgetViews.setPreview(preview);
      }

      private Companion() {
      }

      /**
       * Takes a marker that is ignored and delegates to the private constructor. The static
       * companion field is created through it with null.
       */
      public Companion(DefaultConstructorMarker marker) {
          this();
      }
  }

}
