/*
 * Builds the "GgDrive" agenda widget from three color slots: primary tints the header image,
 * secondary tints the list background image, and third tints each event card. Every slot is
 * applied as a tint or color filter on a view, never as a palette index, so createCustomization
 * sets raw ARGB defaults with all IsColor flags true. bindListContainer is overridden to pad the
 * list, or the review container in preview, after the base class has bound it. applyColors swaps
 * in system accent colors, and which slots it changes depends on the dark theme.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.customization.Customization;
import lib.calendar.utils.color.ColorHelper;
import app.util.ColorUtils;
import app.util.DensityUtils;

public class GgDriveStyle extends BaseWidgetViews {

    public GgDriveStyle(Context context) {
        super(context);
    }

    @Override
    public RemoteViews createDayViews(Context context, DayInfo info, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_day));

        // Unlike the framed style, this row leaves the date_diff visibility as bindDateViews set
        // it.
        bindDateViews(context, info, views, flags);

        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.date, R.id.date_secondary, getCustomization().getSecondaryTextColor());
        // The difference text uses the secondary text color at alpha 180 of 255.
        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.date_diff, WidgetViewHelper.INSTANCE.withAlpha(getCustomization().getSecondaryTextColor(), 180));
        WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.date_secondary_icon, getCustomization().getSecondaryTextColor());

        return views;
    }

    @Override
    public Customization createCustomization(Context context) {
        Customization customization = super.createCustomization(context);

        customization.setSpacing(11);
        customization.setPrimary(0xFFE0F7FA);
        customization.setSecondary(0xFFB2EBF2);
        customization.setThird(0xFFE0F7FA);
        customization.setMainTextColor(0xFF006064);
        // Secondary and third text share the same dark gray, grayscale(25).
        customization.setSecondaryTextColor(ColorUtils.grayscale(25));
        customization.setThirdTextColor(ColorUtils.grayscale(25));
        customization.setPrimaryIsColor(true);
        customization.setSecondaryIsColor(true);
        customization.setThirdIsColor(true);
        customization.setLabels(
                context.getString(R.string.customize_header),
                context.getString(R.string.customize_dates),
                context.getString(R.string.customize_events)
        );

        return customization;
    }

    @Override
    public String getName() {
        return "GgDrive";
    }

    @Override
    public RemoteViews createEventViews2(Context context, EventInfo info, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_event_ggdrive));
        // Event text uses the third text color, and the card background drawable is tinted with
        // the third slot so cards stand out from the list tint.
        bindEventViews(context, info, views, true, getCustomization().getThirdTextColor(), flags);
        WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.agenda_item_bg, getCustomization().getThird());
        // A result of -1 means no chip: the icon then becomes a dot in the event's display color
        // and the color slot is cleared; otherwise the chip is tinted white.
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
                BaseWidgetViews.companion.getLayoutRes(R.layout.widget_ggdrive));

        // List separators take the third text color, matching the event text.
        bindListContainer(context, views, flags, getCustomization().getThirdTextColor());
        bindHeaderViews(context, views, flags);
        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.date, R.id.day_of_week, getCustomization().getMainTextColor());
        WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.btn_setting, R.id.btn_new_event, R.id.btn_gift, getCustomization().getMainTextColor());
        // The header and list backgrounds are image views tinted by primary and secondary, so both
        // slots need to hold colors and not indices.
        WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.img_header_bg, getCustomization().getPrimary());
        WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.img_list_bg, getCustomization().getSecondary());

        return views;
    }

    @Override
    protected void bindListContainer(Context context, RemoteViews views, WidgetFlags flags, int separatorColor) {
        // The base binding runs first, so the padding set here replaces any padding it set on the
        // same view.
        super.bindListContainer(context, views, flags, separatorColor);
        int padding = DensityUtils.dpToPx(context, 14);
        int bottomPadding = padding;
        int id;

        // flag 1: the review container is shown instead of the events list
        if (flags.hasFlag(WidgetFlags.FLAG_IS_PREVIEW)) {
            id = R.id.layout_review_container;
            bottomPadding = 0;
        } else {
            id = R.id.events_list;
        }

        // Left and right padding stay 0 and the top always gets 14 dp; in preview the bottom gets
        // 0, while the live list gets 14 dp at both top and bottom.
        views.setViewPadding(id, 0, padding, 0, bottomPadding);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public BaseWidgetViews applyColors(Context context) {
        BaseWidgetViews widget = super.applyColors(context);

        // Dark themes replace primary and secondary and keep third as it was; light themes replace
        // only third. The other slots keep whatever super.applyColors left.
        if (widget.getCustomization().isDarkThemeActive(context)) {
            widget.getCustomization().setPrimary(context.getResources().getColor(android.R.color.system_accent2_700));
            widget.getCustomization().setSecondary(context.getResources().getColor(android.R.color.system_accent2_800));
        } else {
            widget.getCustomization().setThird(context.getResources().getColor(android.R.color.system_accent1_50));
        }
        return widget;
    }
}
