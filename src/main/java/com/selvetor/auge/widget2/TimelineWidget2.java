/*
 * Renders a timeline-styled variant of the SimpleLayout widget. Event rows get a dot, an icon, a
 * white icon tint, and spacer bars above and below in the customization's third color. Day header
 * rows are tinted with the third text color. Empty-day titles are indented 48 dp.
 * createCustomization sets white text on translucent black backgrounds. applyColors then raises
 * the primary alpha to 225, copies it to secondary and replaces third with the third text color.
 * WidgetViewHelper.INSTANCE does the icon resolution, tinting and padding.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.customization.Customization;

import app.util.ColorUtils;

public final class TimelineWidget2 extends SimpleLayout {

    public TimelineWidget2(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Timeline2";
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public RemoteViews createEmptyDayViews2(Context context, DayInfo info, WidgetFlags flags) {
        RemoteViews views = super.createEmptyDayViews2(context, info, flags);
        // The base empty-day row is reused; setViewPaddingDp sets only the left inset, to 48 dp
        // scaled by display density, and zeroes the other three sides.
        WidgetViewHelper.INSTANCE.setViewPaddingDp(views, R.id.title, 48);
        return views;
    }

    @Override
    public RemoteViews createEventViews2(Context context, EventInfo info, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(
            context.getPackageName(),
            BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_event_timeline));
        int mainTextColor = getCustomization().getMainTextColor();
        bindEventViews(context, info, views, false, mainTextColor, flags);

        WidgetViewHelper helper = WidgetViewHelper.INSTANCE;
        // With useSelfStatus false, -1 comes back when neither the event nor its calendar supplies
        // an icon, so the next line falls back to the generic event icon instead of a
        // response-status chip.
        int chipBgId = helper.resolveChipBackground(context, info, false);
        int iconId = chipBgId == -1 ? R.drawable.ic_event_generic : chipBgId;

        views.setImageViewResource(R.id.agenda_item_color, R.drawable.dot);
        views.setImageViewResource(R.id.agenda_item_icon, iconId);

        // The icon is tinted white whatever drawable it resolved to, while both spacer bars take
        // the customization's third color.
        helper.setColorFilterAll(views, R.id.agenda_item_icon, Color.WHITE);
        helper.setBackgroundColorAll(views,
            R.id.view_timeline_spacer_top, R.id.view_timeline_spacer_bottom,
            getCustomization().getThird());
        return views;
    }

    @Override
    public RemoteViews createDayViews(Context context, DayInfo info, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(
            context.getPackageName(),
            BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_day));
        bindDateViews(context, info, views, flags);

        WidgetViewHelper helper = WidgetViewHelper.INSTANCE;
        // The date, secondary date and its icon all use the third text color, and date_diff uses
        // the same color at alpha 180 so it reads dimmer.
        helper.setTextColorAll(views,
            R.id.date, R.id.date_secondary, getCustomization().getThirdTextColor());
        helper.setTextColorAll(views,
            R.id.date_diff, helper.withAlpha(getCustomization().getThirdTextColor(), 180));
        helper.setColorFilterAll(views,
            R.id.date_secondary_icon, getCustomization().getThirdTextColor());
        return views;
    }

    @Override
    protected void bindListContainer(Context context, RemoteViews views, WidgetFlags flags, int textColor) {
        // Clearing the container first keeps a repeated bind from stacking a second list beside
        // the old one.
        views.removeAllViews(R.id.layout_list_container);

        // Previews get the preview list layout; live widgets get a list with no selector and no
        // divider.
        RemoteViews listRemoteViews = new RemoteViews(
            context.getPackageName(),
            BaseWidgetViews.companion.getLayoutRes(
                flags.hasFlag(WidgetFlags.FLAG_IS_PREVIEW) ? R.layout.include_widget_list_preview
                : R.layout.include_widget_list_no_selector_no_divider
            )
        );

        // When the list's adapter has no items, the host shows layout_empty in its place.
        listRemoteViews.setEmptyView(R.id.events_list, R.id.layout_empty);

        views.addView(
            R.id.layout_list_container, listRemoteViews);
    }

    @Override
    public BaseWidgetViews applyColors(Context context) {
        BaseWidgetViews widget = super.applyColors(context);
        // Secondary is set to the same alpha-adjusted primary, so after this call the two always
        // match, and third is overwritten by the third text color.
        int primaryColor = WidgetViewHelper.INSTANCE.withAlpha(widget.getCustomization().getPrimary(), 225);
        widget.getCustomization().setPrimary(primaryColor);
        widget.getCustomization().setSecondary(primaryColor);
        widget.getCustomization().setThird(widget.getCustomization().getThirdTextColor());
        return widget;
    }

    @Override
    public Customization createCustomization(Context context) {
        Customization customization = super.createCustomization(context);
        // Default colors are black at alpha 125 for primary and secondary, gray 129 for third, and
        // white for all text colors.
        customization.setSpacing(7);
        WidgetViewHelper helper = WidgetViewHelper.INSTANCE;
        customization.setPrimary(helper.withAlpha(ColorUtils.grayscale(0), 125));
        customization.setPrimaryIsColor(true);
        customization.setMainTextColor(Color.WHITE);
        customization.setSecondary(helper.withAlpha(ColorUtils.grayscale(0), 125));
        customization.setSecondaryIsColor(true);
        customization.setSecondaryTextColor(Color.WHITE);
        customization.setThird(ColorUtils.grayscale(129));
        customization.setThirdTextColor(Color.WHITE);
        // The three labels are given in the order content, header, date timeline.
        customization.setLabels(new String[] {
            context.getString(R.string.customize_content),
            context.getString(R.string.customize_header),
            context.getString(R.string.customize_date_timeline)
        });
        return customization;
    }
}
