/*
 * Renders the right-aligned variant of the Simple style: each builder repeats SimpleLayout's
 * steps, but inflates a right-aligned layout file instead. isSelectable is overridden to return
 * true. createCustomization is not overridden, so this style starts from the same defaults as
 * SimpleLayout, including the three labels and third as a plain color. The builders are copies
 * rather than calls to super, so a color or background change made in SimpleLayout has to be
 * repeated here to keep the two styles alike.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.colorpicker.ColorPalette;

import lib.calendar.utils.color.ColorHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SimpleRightAlignLayout extends SimpleLayout {



    public SimpleRightAlignLayout(@NotNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @NotNull
    @Override
    public  RemoteViews createDayViews(@NotNull Context context, @NotNull DayInfo info, @NotNull WidgetFlags flags) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(info, "info");
        Intrinsics.checkNotNullParameter(flags, "flags");
        // Only the layout file differs from SimpleLayout.createDayViews; the ids colored below are
        // the same ones.
        RemoteViews row = new RemoteViews(context.getPackageName(), companion.getLayoutRes(R.layout.widget_row_day_right_align));
        bindDateViews(context, info, row, flags);
        WidgetViewHelper.INSTANCE.setTextColorAll(row, R.id.date, R.id.date_secondary, getCustomization().getThirdTextColor());
        // withAlpha is applied to the current third text color on every call, so changing that
        // color also changes the faded difference text.
        WidgetViewHelper.INSTANCE.setTextColorAll(row,R.id.date_diff, WidgetViewHelper.INSTANCE.withAlpha(getCustomization().getThirdTextColor(), 180));
        WidgetViewHelper.INSTANCE.setColorFilterAll(row, R.id.date_secondary_icon, getCustomization().getThirdTextColor());
        WidgetViewHelper.INSTANCE.setBackgroundColorAll(row, R.id.appwidget_date, getCustomization().getThird());
        return row;
    }

    @NotNull
    @Override
    public String getName() {
        // Registry lookup key for this style; a stored name that matches no layout falls back to
        // SimpleLayout rather than to this variant.
        return "SimpleRightAlign";
    }

    @NotNull
    @Override
    public RemoteViews createEventViews2(@NotNull Context context, @NotNull EventInfo info, @NotNull WidgetFlags flags) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(info, "info");
        Intrinsics.checkNotNullParameter(flags, "flags");
        RemoteViews row = new RemoteViews(context.getPackageName(), companion.getLayoutRes(R.layout.widget_row_event_right_align));
        bindEventViews(context, info, row, true, getCustomization().getMainTextColor(), flags);
        // -1 means no chip: the color slot is cleared and the icon shows a dot tinted with the
        // event's display color. Any other value is shown as the icon tinted white, with a dot in
        // the color slot.
        int chip = WidgetViewHelper.INSTANCE.resolveChipBackground(context, info, false);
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

        // Picks the right-aligned frame layout, shrunk or full, by isShrinkHeader in the same way
        // SimpleLayout does.
        RemoteViews rv =  new RemoteViews(context.getPackageName(), this.companion.getLayoutRes((getCustomization().isShrinkHeader() ? R.layout.widget_shrinked_right_align : R.layout.widget_right_align)));
        bindListContainer(context, rv, flags, 0);
        bindHeaderViews(context, rv, flags);
        WidgetViewHelper.INSTANCE.setTextColorAll(rv, R.id.date, R.id.day_of_week, getCustomization().getSecondaryTextColor());
        WidgetViewHelper.INSTANCE.setColorFilterAll(rv, R.id.btn_setting, R.id.btn_new_event, R.id.btn_gift, getCustomization().getSecondaryTextColor());
        WidgetViewHelper.INSTANCE.setTextColorAll(rv, R.id.text_empty_1, R.id.text_empty_2, getCustomization().getMainTextColor());
        // Same background rule as SimpleLayout. Matching primary and secondary give a single
        // background on the widget root, with the sections cleared to resource 0. Different values
        // clear the root, color the list, empty and review areas with primary, and color the
        // header with secondary.
        if (getCustomization().hasSamePrimaryAndSecondary()) {
            WidgetViewHelper.INSTANCE.setBackgroundResourceAll(rv, R.id.header, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, 0);
            if (getCustomization().isPrimaryIsColor()) {
                WidgetViewHelper.INSTANCE.setBackgroundColorAll(rv, R.id.widget, getCustomization().getPrimary());
            } else {
                // A non-color primary is a palette index; an index past the end of ColorPalette's
                // background resources throws ArrayIndexOutOfBoundsException.
                WidgetViewHelper.INSTANCE.setBackgroundResourceAll(rv, R.id.widget, ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getPrimary()]);
            }
        } else {
            WidgetViewHelper.INSTANCE.setBackgroundResourceAll(rv, R.id.widget, 0);
            if (getCustomization().isPrimaryIsColor()) {
                WidgetViewHelper.INSTANCE.setBackgroundColorAll(rv, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, getCustomization().getPrimary());
            } else {
                WidgetViewHelper.INSTANCE.setBackgroundResourceAll(rv, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getPrimary()]);
            }
            if (getCustomization().isSecondaryIsColor()) {
                WidgetViewHelper.INSTANCE.setBackgroundColorAll(rv, R.id.header, getCustomization().getSecondary());
            } else {
                WidgetViewHelper.INSTANCE.setBackgroundResourceAll(rv, R.id.header, ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getSecondary()]);
            }
        }
        return rv;
    }

    @Override
    public boolean isSelectable() {
        // True for this style; SimpleLayout does not override isSelectable, so it keeps the base
        // class answer.
        return true;
    }
}
