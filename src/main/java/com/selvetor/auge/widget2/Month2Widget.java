/*
 * Builds the Month2 widget: a month-style frame with a floating new-event button, where dates
 * appear inside the event rows rather than as separate day rows. createDayViews returns a fixed
 * layout with nothing bound; the first event of each day uses a layout that also shows the day
 * number and short weekday, and empty days get their own row with the same date fields. The third
 * customization color fills the new-event button background and decides its icon tint. applyColors
 * replaces that third color with a system accent color chosen by the dark-theme state, which
 * overrides the default from createCustomization.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.graphics.Color;
import android.provider.CalendarContract.Attendees;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.colorpicker.ColorPalette;
import com.selvetor.auge.customization.Customization;

import lib.calendar.utils.color.ColorHelper;
import app.util.ColorUtils;

public final class Month2Widget extends SimpleLayout {
	public Month2Widget(Context context) {
		super(context);
	}

	@Override
	public RemoteViews createDayViews(Context context, DayInfo dayInfo, WidgetFlags widgetFlags) {
		// Nothing is bound here because the date is drawn on the first event row of the day or on
		// the empty-day row.
		return new RemoteViews(context.getPackageName(), R.layout.widget_row_day_zero);
	}

	@Override
	public Customization createCustomization(Context context) {
		Customization r = super.createCustomization(context);
		r.setSpacing(3);
		// Defaults: spacing 3, main text grayscale(0x30), the new-event button color 0xffe53935
		// with transparent third text, and a shrunk header, with three labels in slot order.
		r.setMainTextColor(ColorUtils.grayscale(0x30));
		r.setThird(0xffe53935);
		r.setThirdTextColor(Color.TRANSPARENT);
		r.setShrinkHeader(true);
		r.setLabels(
				context.getString(R.string.customize_background_dates),
				context.getString(R.string.customize_header),
				context.getString(R.string.customize_fab)
		);
		return r;
	}

	@Override
	public String getName() {
		return "Month2";
	}

	@Override
	public RemoteViews createEmptyDayViews2(Context context, DayInfo dayInfo, WidgetFlags widgetFlags) {
		RemoteViews eventView = new RemoteViews(context.getPackageName(), companion.getLayoutRes(R.layout.widget_row_day_empty_material));

		WidgetViewHelper utils = WidgetViewHelper.INSTANCE;
		utils.setTextColorAll(eventView, R.id.day, R.id.date, getCustomization().getMainTextColor());
		// The title uses a dimmed main text color so it stays lighter than the day and weekday.
		utils.setTextColorAll(eventView, R.id.title, companion.dimColor(getCustomization().getMainTextColor()));

		// A Time made with no zone argument uses the default time zone; setJulianDay then fills
		// weekDay and monthDay for that day.
		Time eventTime = new Time();
		eventTime.setJulianDay(dayInfo.getJulianDay());

		// Time.weekDay counts from 0 for Sunday, while getDayOfWeekString expects Calendar
		// constants starting at 1 for Sunday, so Sunday maps 0 to 1 and Saturday maps 6 to 7.
		String date = DateUtils.getDayOfWeekString(eventTime.weekDay + 1, DateUtils.LENGTH_SHORT);
		eventView.setTextViewText(R.id.day, String.valueOf(eventTime.monthDay));
		eventView.setTextViewText(R.id.date, date);
		return eventView;
	}

	@Override
	public RemoteViews createEventViews2(Context context, EventInfo eventInfo, WidgetFlags widgetFlags) {
		// The first event of a day gets the layout that includes the day and weekday fields filled
		// at the end of this method.
		RemoteViews eventView = new RemoteViews(context.getPackageName(),
				companion.getLayoutRes(eventInfo.isFirstEventOfDay() ?
						R.layout.widget_row_event_material_2_first_event : R.layout.widget_row_event_material_2));

		int eventColor = ColorHelper.getDisplayColor(eventInfo.getColor());
		bindEventViews(context, eventInfo, eventView, true, Color.WHITE, widgetFlags);

		WidgetViewHelper utils = WidgetViewHelper.INSTANCE;
		utils.setTextColorAll(eventView, R.id.day, R.id.date, getCustomization().getMainTextColor());

		// A positive chip resource shows the color strip; zero or a negative value hides it with
		// GONE.
		if (utils.resolveChipBackground(context, eventInfo, false) > 0) {
			eventView.setViewVisibility(R.id.agenda_item_color, View.VISIBLE);
		} else {
			eventView.setViewVisibility(R.id.agenda_item_color, View.GONE);
		}

		// Same card rule as Material: declined and invited events are outlined and recolored, all
		// others are filled.
		if (eventInfo.getStatus() == Attendees.ATTENDEE_STATUS_DECLINED || eventInfo.getStatus() == Attendees.ATTENDEE_STATUS_INVITED) {
			utils.setTextColorAll(eventView, R.id.title, R.id.when, R.id.when_in, eventColor);
			eventView.setImageViewResource(R.id.agenda_item_bg, R.drawable.item_bg_material_stroke);
			utils.setColorFilterAll(eventView, R.id.agenda_item_bg, eventColor);
		} else {
			eventView.setImageViewResource(R.id.agenda_item_bg, R.drawable.item_bg_material);
			utils.setColorFilterAll(eventView, R.id.agenda_item_bg, eventColor);
			utils.setColorFilterAll(eventView, R.id.agenda_item_color, Color.WHITE);
		}

		// Only first-event rows carry the date, computed the same way as in createEmptyDayViews2
		// from the event's own day.
		if (eventInfo.isFirstEventOfDay()) {
			Time eventTime = new Time();
			eventTime.setJulianDay(eventInfo.getDayInfo().getJulianDay());

			String date = DateUtils.getDayOfWeekString(eventTime.weekDay + 1, DateUtils.LENGTH_SHORT);
			eventView.setTextViewText(R.id.day, String.valueOf(eventTime.monthDay));
			eventView.setTextViewText(R.id.date, date);
		}
		return eventView;
	}

	@Override
	public RemoteViews createRemoteViews2(Context context, WidgetFlags widgetFlags) {
		RemoteViews parentView = new RemoteViews(context.getPackageName(), companion.getLayoutRes(R.layout.widget_month));

		bindListContainer(context, parentView, widgetFlags, Color.TRANSPARENT);
		bindHeaderViews(context, parentView, widgetFlags);

		WidgetViewHelper utils = WidgetViewHelper.INSTANCE;
		utils.setTextColorAll(parentView, R.id.date, R.id.day_of_week, getCustomization().getSecondaryTextColor());
		utils.setColorFilterAll(parentView, R.id.btn_setting, R.id.btn_gift, getCustomization().getSecondaryTextColor());
		utils.setTextColorAll(parentView, R.id.text_empty_1, R.id.text_empty_2, getCustomization().getMainTextColor());

		// The button background takes the third color, and its icon is white on a dark color or
		// 0xff222222 on a light one, so it keeps contrast whichever accent applyColors chose.
		utils.setColorFilterAll(parentView, R.id.btn_new_event_bg, getCustomization().getThird());

		if (ColorUtils.isDark(getCustomization().getThird())) {
			utils.setColorFilterAll(parentView, R.id.btn_new_event, Color.WHITE);
		} else {
			utils.setColorFilterAll(parentView, R.id.btn_new_event, 0xff222222);
		}

		// The root is always cleared here; unlike the Material style there is no shared-background
		// case, so the list areas always take primary and the header secondary.
		utils.setBackgroundResourceAll(parentView, R.id.widget, 0);
		if (getCustomization().isPrimaryIsColor()) {
			utils.setBackgroundColorAll(parentView, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, getCustomization().getPrimary());
		} else {
			// A non-color primary or secondary is a palette index and must lie within the array's
			// bounds.
			utils.setBackgroundResourceAll(parentView, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, ColorPalette.getBackgroundResources()[getCustomization().getPrimary()]);
		}

		if (getCustomization().isSecondaryIsColor()) {
			utils.setBackgroundColorAll(parentView, R.id.header, getCustomization().getSecondary());
		} else {
			utils.setBackgroundResourceAll(parentView, R.id.header, ColorPalette.getBackgroundResources()[getCustomization().getSecondary()]);
		}
		return parentView;
	}

	@Override
	public void bindHeaderViews(Context context, RemoteViews remoteViews, WidgetFlags widgetFlags) {
		super.bindHeaderViews(context, remoteViews, widgetFlags);

		// Both buttons are forced visible after the superclass binding, whatever it set.
		remoteViews.setViewVisibility(R.id.btn_new_event, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.btn_setting, View.VISIBLE);

		// Preview renders get no click intents; otherwise the header, the new-event button and the
		// settings button each get the pending intent from the matching helper, the header's at
		// the current time.
		if (!widgetFlags.hasFlag(WidgetFlags.FLAG_IS_PREVIEW)) {
			WidgetViewHelper utils = WidgetViewHelper.INSTANCE;
			remoteViews.setOnClickPendingIntent(R.id.header, utils.getCalendarPendingIntent(context, System.currentTimeMillis()));
			remoteViews.setOnClickPendingIntent(R.id.btn_new_event, utils.getEditEventPendingIntent(context));
			remoteViews.setOnClickPendingIntent(R.id.btn_setting, utils.getMainActivityPendingIntent(context));
		}
	}

	@Override
	public BaseWidgetViews applyColors(Context context) {
		// Runs after the superclass colors and then overwrites only the third color:
		// system_accent2_100 when the dark theme is active, system_accent1_200 when it is not.
		BaseWidgetViews r = super.applyColors(context);
		if (r.getCustomization().isDarkThemeActive(context)) {
			r.getCustomization().setThird(context.getResources().getColor(android.R.color.system_accent2_100));
		} else {
			r.getCustomization().setThird(context.getResources().getColor(android.R.color.system_accent1_200));
		}
		return r;
	}
}
