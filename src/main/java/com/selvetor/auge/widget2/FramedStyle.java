/*
 * Builds the RemoteViews for the "Framed" agenda widget, in which an outer container painted with
 * the primary slot frames an inner panel painted with the secondary slot. createRemoteViews2
 * builds the root layout, and createDayViews, createEmptyDayViews2 and createEventViews2 build the
 * rows; all of them read the shared Customization from getCustomization(). createCustomization
 * gives defaults that are palette indices, while applyColors replaces them with system accent
 * colors and marks both slots as raw colors. Whether a slot is an index or a color decides whether
 * the root uses ColorPalette.getColors() or the value itself.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.customization.Customization;
import com.selvetor.auge.colorpicker.ColorPalette;
import com.selvetor.calendarcommons.DateTimeUtils;
import lib.calendar.utils.color.ColorHelper;

public final class FramedStyle extends SimpleLayout {

    public FramedStyle(Context context) {
        super(context);
    }

    @Override
    public RemoteViews createDayViews(Context context, DayInfo info, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_day));

        bindDateViews(context, info, views, flags);

        // Date text and its icon take the secondary text color, the same color the root uses for
        // the header text.
        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.date, R.id.date_secondary, getCustomization().getSecondaryTextColor());
        // The day-difference text gets the same color with alpha 180 of 255, so it is dimmer than
        // the date.
        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.date_diff, WidgetViewHelper.INSTANCE.withAlpha(getCustomization().getSecondaryTextColor(), 180));
        WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.date_secondary_icon, getCustomization().getSecondaryTextColor());

        // The difference label is hidden in this style, overriding whatever visibility
        // bindDateViews gave it.
        views.setViewVisibility(R.id.date_diff, View.GONE);

        // The label goes into R.id.date only for today's row; other rows keep the text that
        // bindDateViews set.
        if (info.isToday()) {
            WidgetViewHelper.INSTANCE.setViewVisibilityAndText(views, R.id.date, View.VISIBLE, info.getLabel());
        }

        return views;
    }

    @Override
    public Customization createCustomization(Context context) {
        Customization customization = super.createCustomization(context);

        // The slots start as palette indices, not colors: primary is index 2 and secondary is
        // index 12 into ColorPalette.getColors(), and createRemoteViews2 resolves them as drawable
        // resources while the IsColor flags stay false.
        customization.setPrimaryIsColor(false);
        customization.setPrimary(2);
        customization.setMainTextColor(0);

        customization.setSecondaryIsColor(false);
        customization.setSecondary(12);

        customization.setSpacing(1);
        // The two labels name the slots as used in createRemoteViews2: the first (primary) paints
        // the frame container and the second (secondary) paints the inner content.
        customization.setLabels(
                context.getString(R.string.customize_frame),
                context.getString(R.string.customize_content)
        );

        return customization;
    }

    @Override
    public String getName() {
        return "Framed";
    }

    @Override
    public RemoteViews createEmptyDayViews2(Context context, DayInfo info, WidgetFlags flags) {
        RemoteViews views = super.createEmptyDayViews2(context, info, flags);

        // The empty-day title uses a dimmed secondary text color so it reads as weaker than event
        // rows.
        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.title, BaseWidgetViews.companion.dimColor(getCustomization().getSecondaryTextColor()));

        return views;
    }

    @Override
    public RemoteViews createEventViews2(Context context, EventInfo info, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_event));

        bindEventViews(context, info, views, true, getCustomization().getSecondaryTextColor(), flags);

        // A result of -1 means no chip. With a chip, the color slot shows a dot and the icon slot
        // shows the chip drawable tinted white. Without one, the color slot is cleared with
        // resource 0 and the icon slot shows a dot tinted with the event's display color.
        int chip = WidgetViewHelper.INSTANCE.resolveChipBackground(context, info, false);

        if (chip != -1) {
            views.setImageViewResource(R.id.agenda_item_color, R.drawable.dot);
            views.setImageViewResource(R.id.agenda_item_icon, chip);
            WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.agenda_item_icon, Color.WHITE);
        } else {
            views.setImageViewResource(R.id.agenda_item_color, 0);
            views.setImageViewResource(R.id.agenda_item_icon, R.drawable.dot);
            WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.agenda_item_icon, ColorHelper.getDisplayColor(info.getColor()));
        }
        return views;
    }

    @Override
    public RemoteViews createRemoteViews2(Context context, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                BaseWidgetViews.companion.getLayoutRes(R.layout.widget_framed));

        // The separator color passed is 0.
        bindListContainer(context, views, flags, 0);
        bindHeaderViews(context, views, flags);

        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.date, R.id.day_of_week, R.id.text_empty_1, R.id.text_empty_2, getCustomization().getSecondaryTextColor());
        WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.btn_setting, R.id.btn_new_event, R.id.btn_gift, getCustomization().getSecondaryTextColor());

        // With equal slots, the inner views lose their backgrounds (resource 0), so only the outer
        // container paints and no frame line appears. Otherwise the container takes primary and
        // R.id.widget takes secondary. In each slot, the IsColor flag decides between a raw color
        // and a palette index.
        if (getCustomization().hasSamePrimaryAndSecondary()) {
            WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.widget,
                    R.id.events_list, R.id.layout_empty, R.id.layout_review_container, 0);
            if (getCustomization().isPrimaryIsColor()) {
                WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.widget_container, getCustomization().getPrimary());
            } else {
                // Here primary is an index, so it must lie within the bounds of
                // ColorPalette.getColors().
                WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.widget_container,
                        ColorPalette.getColors()[getCustomization().getPrimary()]);
            }
        } else {
            if (getCustomization().isPrimaryIsColor()) {
                WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.widget_container, getCustomization().getPrimary());
            } else {
                WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.widget_container,
                        ColorPalette.getColors()[getCustomization().getPrimary()]);
            }
            if (getCustomization().isSecondaryIsColor()) {
                WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.widget, getCustomization().getSecondary());
            } else {
                WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.widget,
                        ColorPalette.getColors()[getCustomization().getSecondary()]);
            }
        }

        return views;
    }

    @Override
    public void bindHeaderViews(Context context, RemoteViews views, WidgetFlags flags) {
        // The super call runs first so the date set below overwrites the header's R.id.date text.
        super.bindHeaderViews(context, views, flags);
        // The time zone comes from DateTimeUtils. The flags give an abbreviated weekday and
        // date with no year, e.g. "Mon, Jan 5" in an English locale.
        Time time = new Time(DateTimeUtils.getTimeZone(context, null));
        time.setToNow();
        // Passing true makes Time work out daylight saving itself instead of trusting its isDst
        // field; start and end are both now, so the range formats as a single date.
        long now = time.toMillis(true);
        views.setTextViewText(R.id.date, DateTimeUtils.formatDateRange(context, now, now, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public BaseWidgetViews applyColors(Context context) {
        BaseWidgetViews widget = super.applyColors(context);

        // The system accent colors exist from API 31 on. Dark themes use accent2 shades 600 and
        // 800, and light themes use accent1 shades 100 and 50.
        if (widget.getCustomization().isDarkThemeActive(context)) {
            widget.getCustomization().setPrimary(context.getResources().getColor(android.R.color.system_accent2_600));
            widget.getCustomization().setSecondary(context.getResources().getColor(android.R.color.system_accent2_800));
        } else {
            widget.getCustomization().setPrimary(context.getResources().getColor(android.R.color.system_accent1_100));
            widget.getCustomization().setSecondary(context.getResources().getColor(android.R.color.system_accent1_50));
        }

        // Both flags must be true here: otherwise createRemoteViews2 would use these ARGB values
        // as indices into ColorPalette.getColors().
        widget.getCustomization().setPrimaryIsColor(true);
        widget.getCustomization().setSecondaryIsColor(true);

        return widget;
    }
}
