/*
 * Condensed big-row theme on top of WinPhoneRenderer. createCustomization sets translucent black
 * backgrounds with white text. applyColors replaces both backgrounds with one system color chosen
 * by dark mode. createRemoteViews2 builds the widget shell, whose backgrounds follow those values.
 * Event rows get a dash in the event's display color, and empty days get a dimmed main-text title.
 * Each background value is read as an ARGB color or, when its is-color flag is false, as an index
 * into ColorPalette's background resource array.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.colorpicker.ColorPalette;
import com.selvetor.auge.customization.Customization;

import lib.calendar.utils.color.ColorHelper;

public final class CondensedBigStyle extends WinPhoneRenderer {
        public CondensedBigStyle(Context context) {
        super(context);
    }

    @Override
    public Customization createCustomization(Context context) {
        var customization = super.createCustomization(context);
        customization.setSpacing(1);

        var viewHelper = WidgetViewHelper.INSTANCE;
        // Black at alpha 200 of 255, written to both primary and secondary, so the defaults start
        // with equal header and list backgrounds.
        customization.setPrimary(viewHelper.withAlpha(Color.BLACK, 200));
        customization.setMainTextColor(Color.WHITE);
        customization.setSecondary(viewHelper.withAlpha(Color.BLACK, 200));
        customization.setSecondaryTextColor(Color.WHITE);

        return customization;
    }

    @Override
    public String getName() {
        return "CondensedBig";
    }

    @Override
    public RemoteViews createEmptyDayViews2(Context context, DayInfo dayInfo, final WidgetFlags widgetFlags) {
        var rv = new RemoteViews(context.getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_day_empty_big_condensed));
        // The empty-day title uses a dimmed main text color, so it reads weaker than event rows on
        // the same background.
        WidgetViewHelper.INSTANCE.setTextColorAll(rv, R.id.title, BaseWidgetViews.companion.dimColor(getCustomization().getMainTextColor()));
        return rv;
    }

    @Override
    public RemoteViews createEventViews2(Context context, final EventInfo eventInfo, final WidgetFlags widgetFlags) {
        var rv = new RemoteViews(context.getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_event_big_condensed));
        bindEventViews(context, eventInfo, rv, false, getCustomization().getMainTextColor(), widgetFlags);

        // The dash color comes from the event, not the customization, so it differs per event
        // whatever theme colors are set.
        WidgetViewHelper.INSTANCE.setBackgroundColorAll(rv, R.id.agenda_item_color_dash, ColorHelper.getDisplayColor(eventInfo.getColor()));
        return rv;
    }

    @Override
    public RemoteViews createRemoteViews2(Context context, final WidgetFlags flags) {
        var rv = new RemoteViews(context.getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_big_condensed));

        // init list
        bindListContainer(context, rv, flags, getCustomization().getMainTextColor());

        bindHeaderViews(context, rv, flags);

        // The header date, weekday and the three header buttons take the secondary text color
        // because they sit on the header, which gets the secondary background in the split branch.
        WidgetViewHelper.INSTANCE.setTextColorAll(rv, R.id.date, R.id.day_of_week, getCustomization().getSecondaryTextColor());
        WidgetViewHelper.INSTANCE.setColorFilterAll(rv, R.id.btn_setting, R.id.btn_new_event, R.id.btn_gift,
                getCustomization().getSecondaryTextColor());

        WidgetViewHelper.INSTANCE.setTextColorAll(rv, R.id.text_empty_1, R.id.text_empty_2, getCustomization().getMainTextColor());

        // one background for the whole widget, or separate header and list backgrounds
        if (getCustomization().hasSamePrimaryAndSecondary()) {
            // Resource 0 clears the inner sections' backgrounds, so the single color or drawable
            // on the root widget view shows through all of them.
            WidgetViewHelper.INSTANCE.setBackgroundResourceAll(rv, R.id.header, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, 0);
            if (getCustomization().isPrimaryIsColor()) {
                WidgetViewHelper.INSTANCE.setBackgroundColorAll(rv, R.id.widget, getCustomization().getPrimary());
            } else {
                // Here primary is a palette index, not a color, and it must lie within
                // getBackgroundResources() or the array lookup throws.
                WidgetViewHelper.INSTANCE.setBackgroundResourceAll(rv, R.id.widget,
                        ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getPrimary()]);
            }
        } else {
            // In the split case the root is cleared, the list, empty and review sections take
            // primary, and the header takes secondary.
            WidgetViewHelper.INSTANCE.setBackgroundResourceAll(rv, R.id.widget, 0);
            if (getCustomization().isPrimaryIsColor()) {
                WidgetViewHelper.INSTANCE.setBackgroundColorAll(
                        rv,
                        R.id.events_list, R.id.layout_empty, R.id.layout_review_container,
                        getCustomization().getPrimary());
            } else {
                WidgetViewHelper.INSTANCE.setBackgroundResourceAll(
                        rv,
                        R.id.events_list, R.id.layout_empty, R.id.layout_review_container,
                        ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getPrimary()]);
            }
            if (getCustomization().isSecondaryIsColor()) {
                WidgetViewHelper.INSTANCE.setBackgroundColorAll(rv, R.id.header, getCustomization().getSecondary());
            } else {
                WidgetViewHelper.INSTANCE.setBackgroundResourceAll(rv, R.id.header,
                        ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getSecondary()]);
            }
        }
        return rv;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public BaseWidgetViews applyColors(Context context) {
        var baseView = super.applyColors(context);
        WidgetViewHelper wvh;
        Resources res;
        int backgroundColorRes;
        // Both branches fetch the same helper and resources; only the system color differs:
        // accent2_900 in dark theme and accent1_50 otherwise.
        if (baseView.getCustomization().isDarkThemeActive(context)) {
            wvh = WidgetViewHelper.INSTANCE;
            res = context.getResources();
            backgroundColorRes = android.R.color.system_accent2_900;
        } else {
            wvh = WidgetViewHelper.INSTANCE;
            res = context.getResources();
            backgroundColorRes = android.R.color.system_accent1_50;
        }
        // Alpha 215 of 255 on the chosen system color; storing it in both primary and secondary
        // keeps them equal, so the widget keeps one shared background.
        int color = wvh.withAlpha(res.getColor(backgroundColorRes), 215);
        baseView.getCustomization().setPrimary(color);
        baseView.getCustomization().setSecondary(color);

        return baseView;
    }
}
