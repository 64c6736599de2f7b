/*
 * Builds the Month widget: a month-style frame with a floating new-event button and plain day
 * rows. Each builder fills content through the inherited bind helpers, then colors views from
 * getCustomization(): main text for day rows, secondary text for header items, primary for the
 * list areas and secondary for the header. The third color fills the new-event button, and
 * applyColors swaps it for a system accent chosen by the dark-theme state after the superclass has
 * applied its colors.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.colorpicker.ColorPalette;
import com.selvetor.auge.customization.Customization;

import app.util.ColorUtils;

public final class MonthWidget extends SimpleLayout {
	public MonthWidget(Context context) {
		super(context);
	}

	@Override
	public RemoteViews createDayViews(Context context, DayInfo dayInfo, WidgetFlags widgetFlags) {
		RemoteViews dayViews = new RemoteViews(context.getPackageName(), companion.getLayoutRes(R.layout.widget_row_day));

		bindDateViews(context, dayInfo, dayViews, widgetFlags);

		WidgetViewHelper utils = WidgetViewHelper.INSTANCE;
		utils.setTextColorAll(dayViews, R.id.date, R.id.date_secondary, getCustomization().getMainTextColor());
		// Alpha 180 of 255 renders the date difference at about 71 percent opacity of the main
		// text color.
		utils.setTextColorAll(dayViews, R.id.date_diff, utils.withAlpha(getCustomization().getMainTextColor(), 180));
		utils.setColorFilterAll(dayViews, R.id.date_secondary_icon, getCustomization().getMainTextColor());
		return dayViews;
	}

	@Override
	public Customization createCustomization(Context context) {
		Customization r = super.createCustomization(context);
		// Defaults: spacing 3, a shrunk header, and a third color of 0xffe91e63 with transparent
		// third text; the three labels name the content, header and button slots in order.
		r.setSpacing(3);
		r.setShrinkHeader(true);
		r.setThird(0xffe91e63);
		r.setThirdTextColor(Color.TRANSPARENT);
		r.setLabels(
				context.getString(R.string.customize_content),
				context.getString(R.string.customize_header),
				context.getString(R.string.customize_fab)
		);
		return r;
	}

	@Override
	public String getName() {
		return "Month";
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

		// The button icon is white on a dark third color and 0xff222222 on a light one, keeping
		// contrast when applyColors replaces the color.
		utils.setColorFilterAll(parentView, R.id.btn_new_event_bg, getCustomization().getThird());

		if (ColorUtils.isDark(getCustomization().getThird())) {
			utils.setColorFilterAll(parentView, R.id.btn_new_event, Color.WHITE);
		} else {
			utils.setColorFilterAll(parentView, R.id.btn_new_event, 0xff222222);
		}

		// The root is always cleared, so the list areas carry primary and the header carries
		// secondary; a non-color slot value indexes the palette array and must be within its
		// bounds.
		utils.setBackgroundResourceAll(parentView, R.id.widget, 0);
		if (getCustomization().isPrimaryIsColor()) {
			utils.setBackgroundColorAll(parentView, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, getCustomization().getPrimary());
		} else {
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
		// The buttons are made visible after the superclass binding, and click intents are
		// attached only outside preview renders.
		super.bindHeaderViews(context, remoteViews, widgetFlags);

		remoteViews.setViewVisibility(R.id.btn_new_event, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.btn_setting, View.VISIBLE);

		if (!widgetFlags.hasFlag(WidgetFlags.FLAG_IS_PREVIEW)) {
			WidgetViewHelper utils = WidgetViewHelper.INSTANCE;
			remoteViews.setOnClickPendingIntent(R.id.header, utils.getCalendarPendingIntent(context, System.currentTimeMillis()));
			remoteViews.setOnClickPendingIntent(R.id.btn_new_event, utils.getEditEventPendingIntent(context));
			remoteViews.setOnClickPendingIntent(R.id.btn_setting, utils.getMainActivityPendingIntent(context));
		}
	}

	@Override
	public BaseWidgetViews applyColors(Context context) {
		// Only the third color changes: system_accent2_100 in the dark theme and
		// system_accent1_200 otherwise, replacing the createCustomization default.
		BaseWidgetViews r = super.applyColors(context);
		if (r.getCustomization().isDarkThemeActive(context)) {
			r.getCustomization().setThird(context.getResources().getColor(android.R.color.system_accent2_100));
		} else {
			r.getCustomization().setThird(context.getResources().getColor(android.R.color.system_accent1_200));
		}
		return r;
	}
}
