/*
 * Renders the "Simple" widget style as RemoteViews: a whole-widget frame with a header and an
 * event list, plus separate rows for day headings and events. Each builder inflates a layout, lets
 * the base class bind its data, and then sets colors and backgrounds from the current
 * Customization. createCustomization supplies this style's defaults for that Customization. The
 * builders read it through getCustomization on every call, so a changed setting shows up the next
 * time views are built.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.colorpicker.ColorPalette;
import com.selvetor.auge.customization.Customization;

import lib.calendar.utils.color.ColorHelper;
import app.util.ColorUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class SimpleLayout extends BaseWidgetViews {
    public SimpleLayout(@NotNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @NotNull
    @Override
    public RemoteViews createDayViews(@NotNull Context context, @NotNull DayInfo info, @NotNull WidgetFlags flags) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(info, "info");
        Intrinsics.checkNotNullParameter(flags, "flags");
        // Binding runs first and the colors come after it; RemoteViews applies its actions in
        // order, so these color calls are the last ones set on the date views.
        RemoteViews row = new RemoteViews(context.getPackageName(), companion.getLayoutRes(R.layout.widget_row_day));
        bindDateViews(context, info, row, flags);
        WidgetViewHelper.INSTANCE.setTextColorAll(row,R.id.date, R.id.date_secondary, getCustomization().getThirdTextColor());
        // The difference text uses the third text color passed through withAlpha with 180, so it
        // follows the chosen color but still stands apart from the date text.
        WidgetViewHelper.INSTANCE.setTextColorAll(row,R.id.date_diff, WidgetViewHelper.INSTANCE.withAlpha(getCustomization().getThirdTextColor(), 180));
        WidgetViewHelper.INSTANCE.setColorFilterAll(row, R.id.date_secondary_icon, getCustomization().getThirdTextColor());
        // The third value is passed straight in as a color with no palette lookup, which matches
        // createCustomization setting thirdIsColor to true.
        WidgetViewHelper.INSTANCE.setBackgroundColorAll(row, R.id.appwidget_date, getCustomization().getThird());

        return row;
    }

    @NotNull
    @Override
    public Customization createCustomization(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Starts from the base defaults and overrides only the fields below; every other field
        // keeps the value the base class gave it.
        Customization customization = super.createCustomization(context);
        customization.setSpacing(7);
        // Marks third as a plain color rather than a palette index, which is how createDayViews
        // treats it when painting the date background.
        customization.setThirdIsColor(true);
        customization.setThird(ColorUtils.grayscale(241));
        customization.setThirdTextColor(ColorUtils.grayscale(25));
        // Three labels are stored in this fixed order: content, header, dates.
        String[] labels = new String[3];
        labels[0] = context.getString(R.string.customize_content);
        labels[1] = context.getString(R.string.customize_header);
        labels[2] = context.getString(R.string.customize_dates);
        customization.setLabels(labels);
        return customization;
    }

    @NotNull
    @Override
    public String getName() {
        // WidgetStyleRegistry.getLayout finds layouts by an exact match on this string.
        return "Simple";
    }

    @NotNull
    @Override
    public RemoteViews createEventViews2(@NotNull Context context, @NotNull EventInfo info, @NotNull WidgetFlags flags) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(info, "info");
        Intrinsics.checkNotNullParameter(flags, "flags");
        RemoteViews row = new RemoteViews(context.getPackageName(), companion.getLayoutRes(R.layout.widget_row_event));
        bindEventViews(context, info, row, true, getCustomization().getMainTextColor(), flags);
        // A return of -1 is taken as "no chip"; any other value is used as a drawable resource id.
        int chip = WidgetViewHelper.INSTANCE.resolveChipBackground(context, info, false);
        // With a chip, the color slot shows a dot and the icon shows the chip tinted white.
        // Without one, the color slot is cleared with resource 0 and the icon becomes a dot tinted
        // with the event's display color, so an event with no chip shows a single colored dot.
        if (chip != -1) {
            row.setImageViewResource(R.id.agenda_item_color, R.drawable.dot);
            row.setImageViewResource(R.id.agenda_item_icon, chip);
            WidgetViewHelper.INSTANCE.setColorFilterAll(row, R.id.agenda_item_icon, Color.WHITE);
        } else {
            row.setImageViewResource(R.id.agenda_item_color, 0);
            row.setImageViewResource(R.id.agenda_item_icon, R.drawable.dot);
            WidgetViewHelper.INSTANCE.setColorFilterAll(row, R.id.agenda_item_icon, ColorHelper.getDisplayColor(info.getColor()));
        }
        return row;
    }

    @NotNull
    @Override
    public RemoteViews createRemoteViews2(@NotNull Context context, @NotNull WidgetFlags flags) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(flags, "flags");
        // isShrinkHeader is used here only to choose between the shrunk frame layout and the full
        // one.
        RemoteViews views = new RemoteViews(context.getPackageName(), companion.getLayoutRes(getCustomization().isShrinkHeader() ? R.layout.widget_shrinked : R.layout.widget));
        bindListContainer(context, views, flags, 0);
        bindHeaderViews(context, views, flags);
        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.date,  R.id.day_of_week, getCustomization().getSecondaryTextColor());
        WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.btn_setting, R.id.btn_new_event, R.id.btn_gift, getCustomization().getSecondaryTextColor());
        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.text_empty_1, R.id.text_empty_2, getCustomization().getMainTextColor());

        // When primary and secondary match, the header and body sections are cleared to resource 0
        // and the widget root gets the one background. Otherwise the root is cleared, the list,
        // empty and review areas take primary, and the header takes secondary.
        if (getCustomization().hasSamePrimaryAndSecondary()) {
            WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.header, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, 0);
            // When primary is not a color, it is an index into ColorPalette's background
            // resources, so a value outside that array throws ArrayIndexOutOfBoundsException.
            if (getCustomization().isPrimaryIsColor())
                WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.widget,  getCustomization().getPrimary());
            else
                WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.widget, ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getPrimary()]);
        } else {
            WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.widget, 0);
            if (getCustomization().isPrimaryIsColor())
                WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.events_list, R.id.layout_empty, R.id.layout_review_container,  getCustomization().getPrimary());
            else
                WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getPrimary()]);
            // Secondary follows the same rule as primary: either a color, or an index into the
            // same background resource array.
            if (getCustomization().isSecondaryIsColor())
                WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.header, getCustomization().getSecondary());
            else
                WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.header, ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getSecondary()]);
        }
        return views;
    }
}
