/*
 * Renders the premium "Framed" theme, an outer frame around an inner content panel. createDefault
 * selects image backgrounds by index for both. createRemoteViews paints the frame on
 * widget_container and the content on widget, and the header and row text all use the secondary
 * text color. fillWidgetInfo is overridden to replace the header date with a short
 * weekday-and-date string, and day and event rows are restyled after SimpleTheme fills them.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.model.DayInfo;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.theme.custom.Customization;
import com.selvetor.auge.utils.ImgBackgrounds;
import com.selvetor.calendarcommons.DateTimeUtils;
import com.bribevik.utils.ColorBlender;

public class FramedTheme extends SimpleTheme {

    public FramedTheme(Context context) {
        super(context);
    }

    @Override
    public boolean isPremium() {
        return true;
    }

    @Override
    public Customization createDefault(Context context) {
        Customization customization = super.createDefault(context);
        // Both backgrounds start as images, so mainBg and secondaryBg hold indices into
        // ImgBackgrounds.BACKGROUNDS, not colors.
        customization.mainBgIsColor = false;
        customization.mainBg = 14;
        customization.mainTxtColor = 0;
        customization.secondaryBgIsColor = false;
        customization.secondaryBg = 12;
        customization.flags = Customization.FLAG_SUPPORT_SECONDARY_COLOR;

        // The labels follow the color slots: the first for the frame (main), the second for the
        // content (secondary).
        customization.labels = new String[]{context.getString(R.string.customize_frame), context.getString(R.string.customize_content)};
        return customization;
    }

    @Override
    public RemoteViews createRemoteViews(Context context, Flags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_framed);
        initEventList(context, views, flags, 0);
        fillWidgetInfo(context, views, flags);

        views.setInt(R.id.date, "setTextColor", mCustomization.secondaryTxtColor);
        views.setInt(R.id.day_of_week, "setTextColor", mCustomization.secondaryTxtColor);
        views.setInt(R.id.btn_setting, "setColorFilter", mCustomization.secondaryTxtColor);
        views.setInt(R.id.btn_new_event, "setColorFilter", mCustomization.secondaryTxtColor);

        // With a single background, the inner layers are cleared and only widget_container is
        // painted, from the main setting. Otherwise widget_container takes the main setting and
        // widget takes the secondary one.
        if (mCustomization.isSingleBackground()) {
            views.setInt(R.id.widget, "setBackgroundResource", 0);
            views.setInt(R.id.events_list, "setBackgroundResource", 0);
            views.setInt(R.id.layout_review_container, "setBackgroundResource", 0);

            if (mCustomization.mainBgIsColor) {
                views.setInt(R.id.widget_container, "setBackgroundColor", mCustomization.mainBg);
            } else {
                views.setInt(R.id.widget_container, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
            }
        } else {

            if (mCustomization.mainBgIsColor) {
                views.setInt(R.id.widget_container, "setBackgroundColor", mCustomization.mainBg);
            } else {
                views.setInt(R.id.widget_container, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
            }

            if (mCustomization.secondaryBgIsColor) {
                views.setInt(R.id.widget, "setBackgroundColor", mCustomization.secondaryBg);
            } else {
                views.setInt(R.id.widget, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.secondaryBg]);
            }
        }

        return views;
    }

    @Override
    void fillWidgetInfo(Context context, RemoteViews views, Flags flags) {
        // The parent runs first so that the date written here replaces anything it set on
        // R.id.date.
        super.fillWidgetInfo(context, views, flags);
        Time time = new Time(DateTimeUtils.getTimeZone(context, null));
        time.setToNow();
        long millis = time.toMillis(true);
        // Start and end are the same instant, so one date is formatted, with abbreviated weekday
        // and no year, in the time zone from DateTimeUtils.
        String date = DateTimeUtils.formatDateRange(context, millis, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_ALL);
        views.setTextViewText(R.id.date, date);
    }

    @Override
    public RemoteViews createDayRowViews(Context context, DayInfo day, Flags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_row_day);
        fillDayInfo(context, day, views, flags);
        views.setInt(R.id.date, "setTextColor", mCustomization.secondaryTxtColor);
        views.setInt(R.id.date_diff, "setTextColor", ColorBlender.makeAlpha(mCustomization.secondaryTxtColor, 180));
        views.setInt(R.id.date_secondary, "setTextColor", mCustomization.secondaryTxtColor);
        views.setInt(R.id.date_secondary_icon, "setColorFilter", mCustomization.secondaryTxtColor);
        // The relative-day text is hidden in every day row of this theme.
        views.setViewVisibility(R.id.date_diff, View.GONE);

        // For tomorrow, the date text is overwritten with day.mDayLabel after fillDayInfo has run.
        if (day.mIsTomorrow) { // Tomorrow
            ThemeFaster.updateTextView(views, R.id.date, View.VISIBLE, day.mDayLabel);
        }
        return views;
    }

    @Override
    public RemoteViews createEventViews(Context context, EventInfo event, Flags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_row_event);
        fillEventInfo(context, event, views, true, mCustomization.secondaryTxtColor, flags);

        int icon = ThemeFaster.getEventIcon(context, event, false);

        // An icon result of -1 means no icon: the dot moves to the icon slot, tinted with the
        // event color, and the color slot is cleared. Otherwise the dot sits in the color slot and
        // the icon is drawn white.
        if (icon != -1) {
            views.setInt(R.id.agenda_item_color, "setImageResource", R.drawable.dot);
            views.setInt(R.id.agenda_item_icon, "setImageResource", icon);
            views.setInt(R.id.agenda_item_icon, "setColorFilter", Color.WHITE);
        } else {
            views.setInt(R.id.agenda_item_color, "setImageResource", 0);
            views.setInt(R.id.agenda_item_icon, "setImageResource", R.drawable.dot);
            views.setInt(R.id.agenda_item_icon, "setColorFilter", event.color);
        }

        return views;
    }

    @Override
    public String getName() {
        return "Framed";
    }
}
