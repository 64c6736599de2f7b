/*
 * Timeline style for the day-list widget: each day row draws its events beside a vertical line
 * with indicators, and the first and last days get extra spacers. createCustomization sets the
 * default colors and the three labels for the customization screen, and applyColors replaces the
 * colors with system dynamic colors. createDayListViews reads those colors on every row, so
 * changes show on the next render.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.colorpicker.ColorPalette;
import com.selvetor.auge.customization.Customization;

import java.util.List;

public final class TimelineRenderer extends EventDateStyle {
    @Override
    public void fillDateView(Context context, RemoteViews dateView, DayInfo dayInfo, List<? extends EventInfo> events, int containerId, WidgetFlags flags) {
        super.fillDateView(context, dateView, dayInfo, events, containerId, flags);
        // Adds bindDateViews to the base fill; as it runs second, any date view both touch ends
        // with its value.
        this.bindDateViews(context, dayInfo, dateView, flags);
    }

    @Override
    public RemoteViews createDayListViews(Context context, DayInfo day, List<? extends EventInfo> events, WidgetFlags flags) {
        // Each day row is a fresh timeline layout whose events go into layout_event_holder.
        RemoteViews views = new RemoteViews(context.getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_event_date_timeline));
        this.fillDateView(context, views, day, events, R.id.layout_event_holder, flags);
        // The secondary value is a color when isSecondaryIsColor is true, otherwise an index into
        // ColorPalette's background resources.
        if (this.getCustomization().isSecondaryIsColor()) {
            WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.layout_event_holder, this.getCustomization().getSecondary());
        } else {
            WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.layout_event_holder, ColorPalette.INSTANCE.getBackgroundResources()[this.getCustomization().getSecondary()]);
        }

        // The third color drives the date text, the timeline, both line indicators and the
        // secondary date icon.
        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.date, R.id.date_secondary, this.getCustomization().getThirdTextColor());
        WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.view_time_line, this.getCustomization().getThird());
        WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.view_bottom_line_indic, R.id.view_time_line_indic, this.getCustomization().getThird());
        WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.date_secondary_icon, this.getCustomization().getThirdTextColor());
        // View.INVISIBLE keeps the bottom indicator's space on every day but the last. The spacers
        // appear only on the first or last day.
        views.setViewVisibility(R.id.view_bottom_line_indic, day.isLast() ? View.VISIBLE : View.INVISIBLE);
        views.setViewVisibility(R.id.view_timeline_spacer_top, day.isFirst() ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.view_timeline_spacer_bottom, day.isLast() ? View.VISIBLE : View.GONE);
        return views;
    }

    @Override
    public Customization createCustomization(Context context) {
        Customization customization = super.createCustomization(context);
        // Black passed through adjustAlpha gives a translucent background. White is used for the
        // main text, the third color and its text.
        customization.setSpacing(7);
        customization.setPrimary(WidgetViewHelper.INSTANCE.adjustAlpha(Color.BLACK, 75));
        customization.setMainTextColor(Color.WHITE);
        customization.setThirdIsColor(true);
        customization.setThird(Color.WHITE);
        customization.setThirdTextColor(Color.WHITE);
        String backgroundHeader = context.getString(R.string.customize_background_header);
        String eventsLabel = context.getString(R.string.customize_events);
        String dateTimeline = context.getString(R.string.customize_date_timeline);
        customization.setLabels(new String[]{backgroundHeader, eventsLabel, dateTimeline});
        return customization;
    }

    @Override
    public String getName() {
        return "Timeline";
    }

    @Override
    protected void bindListContainer(Context context, RemoteViews views, WidgetFlags flags, int textColor) {
        views.removeAllViews(R.id.layout_list_container);
        // Preview mode gets its own list layout; the live widget gets one with no selector or
        // divider.
        RemoteViews listViews = new RemoteViews(context.getPackageName(), flags.hasFlag(WidgetFlags.FLAG_IS_PREVIEW) ? BaseWidgetViews.companion.getLayoutRes(R.layout.include_widget_list_preview) : BaseWidgetViews.companion.getLayoutRes(R.layout.include_widget_list_no_selector_no_divider));
        // setEmptyView lets the collection show layout_empty when the list has no items.
        listViews.setEmptyView(R.id.events_list, R.id.layout_empty);
        views.addView(R.id.layout_list_container, listViews);
    }

    @Override
    public BaseWidgetViews applyColors(Context context) {
        // Builds on the base dynamic colors: primary keeps its color but goes through adjustAlpha
        // with 225, the day background and its text come from the system palette, and the third
        // color follows the third text color.
        BaseWidgetViews renderer = super.applyColors(context);
        renderer.getCustomization().setPrimary(WidgetViewHelper.INSTANCE.adjustAlpha(renderer.getCustomization().getPrimary(), 225));
        renderer.getCustomization().setSecondary(context.getResources().getColor(android.R.color.system_neutral1_50));
        renderer.getCustomization().setSecondaryTextColor(context.getResources().getColor(android.R.color.system_accent1_800));
        // Copying the text color makes the timeline line and its indicators match the date text.
        renderer.getCustomization().setThird(renderer.getCustomization().getThirdTextColor());
        return renderer;
    }

    public TimelineRenderer(Context context) {
        super(context);
    }

}
