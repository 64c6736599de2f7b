/*
 * Builds the "Material3" agenda widget, where a translucent primary background sits behind event
 * rows painted with the secondary slot. The root layout clears the backgrounds of its inner views
 * so the primary color on R.id.widget shows through. It picks the shrunk-header layout when the
 * customization asks for it. Event rows paint a strip in the event's display color and use the
 * same color for the dot when there is no chip. applyColors swaps the slots so that system colors
 * suit this layering.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.customization.Customization;
import com.selvetor.auge.colorpicker.ColorPalette;
import lib.calendar.utils.color.ColorHelper;
import app.util.ColorUtils;

public final class Material3Style extends MaterialWidget {

    public Material3Style(Context context) {
        super(context);
    }

    @Override
    public Customization createCustomization(Context context) {
        Customization customization = super.createCustomization(context);


        // The default background is a light gray at alpha 225 of 255, so it is slightly
        // see-through; text and row backgrounds contrast as dark gray on white.
        customization.setPrimary(WidgetViewHelper.INSTANCE.withAlpha(ColorUtils.grayscale(241), 225));
        customization.setMainTextColor(ColorUtils.grayscale(14));

        customization.setSecondary(ColorUtils.grayscale(255));
        customization.setSecondaryTextColor(ColorUtils.grayscale(14));

        // The first label covers the primary slot (widget background and header) and the second
        // covers the secondary slot (event rows).
        customization.setLabels(
                context.getString(R.string.customize_background_header),
                context.getString(R.string.customize_events)
        );

        return customization;
    }

    @Override
    public String getName() {
        return "Material3";
    }

    @Override
    public RemoteViews createEmptyDayViews2(Context context, DayInfo info, WidgetFlags flags) {
        RemoteViews views = super.createEmptyDayViews2(context, info, flags);

        // After the base empty row is built, its title is padded by 12 dp.
        WidgetViewHelper.INSTANCE.setViewPaddingDp(views, R.id.title, 12);

        return views;
    }

    @Override
    public RemoteViews createEventViews2(Context context, EventInfo eventInfo, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_event_material_3));

        bindEventViews(context, eventInfo, views, true, getCustomization().getSecondaryTextColor(), flags);

        int color = ColorHelper.getDisplayColor(eventInfo.getColor());

        // The event color fills the side strip, and the row itself takes the secondary slot.
        WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.agenda_item_bg, color);
        WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.widget_row, getCustomization().getSecondary());

        // A result of -1 means no chip; then the icon slot shows a dot in the event color and the
        // color slot is cleared.
        int chip = WidgetViewHelper.INSTANCE.resolveChipBackground(context, eventInfo, false);

        if (chip != -1) {
            views.setImageViewResource(R.id.agenda_item_color, R.drawable.dot);
            views.setImageViewResource(R.id.agenda_item_icon, chip);
            WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.agenda_item_icon, Color.WHITE);
        } else {
            views.setImageViewResource(R.id.agenda_item_color, 0);
            views.setImageViewResource(R.id.agenda_item_icon, R.drawable.dot);
            WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.agenda_item_icon, color);
        }

        return views;
    }

    @Override
    public RemoteViews createRemoteViews2(Context context, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                BaseWidgetViews.companion.getLayoutRes(getCustomization().isShrinkHeader() ?
                        R.layout.widget_shrinked : R.layout.widget));

        bindListContainer(context, views, flags, 0);
        bindHeaderViews(context, views, flags);

        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.date, R.id.day_of_week, R.id.text_empty_1, R.id.text_empty_2, getCustomization().getMainTextColor());
        WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.btn_setting, R.id.btn_new_event, R.id.btn_gift, getCustomization().getMainTextColor());
        // These four views lose their backgrounds (resource 0) so only R.id.widget paints the
        // background behind the header and list.
        WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.header,
                R.id.events_list, R.id.layout_empty, R.id.layout_review_container, 0);

        if (getCustomization().isPrimaryIsColor()) {
            WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.widget, getCustomization().getPrimary());
        } else {
            // When primary is not a raw color, it is an index and must lie within
            // ColorPalette.getColors().
            WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.widget, ColorPalette.getColors()[getCustomization().getPrimary()]);
        }

        return views;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public BaseWidgetViews applyColors(Context context) {
        BaseWidgetViews widget = super.applyColors(context);

        // The slots are swapped: primary becomes the old secondary at alpha 215, and secondary
        // becomes the old primary. For example, if super left primary A and secondary B, the
        // result is primary B (translucent) and secondary A.
        int mainColor = widget.getCustomization().getPrimary();

        widget.getCustomization().setPrimary(WidgetViewHelper.INSTANCE.withAlpha(widget.getCustomization().getSecondary(), 215));
        widget.getCustomization().setSecondary(mainColor);

        return widget;
    }
}
