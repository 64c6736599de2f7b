/*
 * Card theme on SimpleLayout: each event is drawn as its own card with the secondary background, a
 * dot and a type icon, over one translucent primary background on the root widget.
 * createCustomization defaults to translucent black behind white header and date text, with
 * translucent white cards and black card text. applyColors later swaps these for system palette
 * colors. Day rows show centered dates with a faded date_diff, and empty days show a dimmed title.
 * Card backgrounds are colors or, when isSecondaryIsColor is false, indexes into ColorPalette's
 * background resources.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.graphics.Color;
import android.provider.CalendarContract.Attendees;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.colorpicker.ColorPalette;
import com.selvetor.auge.customization.Customization;

public final class EventCardStyle extends SimpleLayout {

    public EventCardStyle(Context context) {
        super(context);
    }

    @Override
    public RemoteViews createDayViews(Context context, DayInfo dayInfo, final WidgetFlags flags) {
        var rv = new RemoteViews(context.getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_day_centered));

        bindDateViews(context, dayInfo, rv, flags);

        // date_diff gets the main text color at alpha 180 of 255, so it reads weaker than the date
        // and secondary date beside it.
        WidgetViewHelper.INSTANCE.setTextColorAll(rv, R.id.date_diff, WidgetViewHelper.INSTANCE.withAlpha(getCustomization().getMainTextColor(), 180));
        WidgetViewHelper.INSTANCE.setTextColorAll(rv, R.id.date, R.id.date_secondary, getCustomization().getMainTextColor());
        WidgetViewHelper.INSTANCE.setColorFilterAll(rv, R.id.date_secondary_icon, getCustomization().getMainTextColor());

        return rv;
    }

    @Override
    public Customization createCustomization(Context context) {
        var customization = super.createCustomization(context);
        customization.setSpacing(1);
        // Both is-color flags are set to true, so the primary and secondary values below are read
        // as ARGB colors rather than palette indexes.
        customization.setPrimaryIsColor(true);

        // Primary is black at alpha 125 and secondary is white at alpha 175, each out of 255.
        var primaryCol = WidgetViewHelper.INSTANCE.withAlpha(Color.BLACK, 125);
        customization.setPrimary(primaryCol);
        customization.setMainTextColor(Color.WHITE);

        customization.setSecondaryIsColor(true);
        var secondaryCol = WidgetViewHelper.INSTANCE.withAlpha(Color.WHITE, 175);
        customization.setSecondary(secondaryCol);
        customization.setSecondaryTextColor(Color.BLACK);

        String backgroundHeader = context.getString(R.string.customize_background_header);
        String events = context.getString(R.string.customize_events);
        customization.setLabels(new String[] { backgroundHeader, events });

        return customization;
    }

    @Override
    public String getName() {
        return "EventCard";
    }

    @Override
    public RemoteViews createEmptyDayViews2(Context context, DayInfo dayInfo, final WidgetFlags widgetFlags) {
        var rv = new RemoteViews(context.getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_day_empty_center_no_space));
        WidgetViewHelper.INSTANCE.setTextColorAll(rv, R.id.title,
                BaseWidgetViews.companion.dimColor(getCustomization().getMainTextColor()));
        return rv;
    }

    @Override
    public RemoteViews createEventViews2(Context context, final EventInfo eventInfo, final WidgetFlags widgetFlags) {
        var rv = new RemoteViews(context.getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_row_event_card));

        // Event text uses the secondary text color because it sits on the card, whose background
        // is secondary.
        bindEventViews(context, eventInfo, rv, true, getCustomization().getSecondaryTextColor(), widgetFlags);

        // declined and pending invitations get a more transparent card
        if ((eventInfo.getSelfAttendeeStatus() == Attendees.ATTENDEE_STATUS_DECLINED) || (eventInfo.getSelfAttendeeStatus() == Attendees.ATTENDEE_STATUS_INVITED)) {
            // Worked example: a secondary alpha of 175 becomes (int)(175 * 0.6f) = 105. When
            // secondary is a palette index, declined and invited cards get no background call
            // here.
            if (getCustomization().isSecondaryIsColor()) {
                WidgetViewHelper.INSTANCE.setBackgroundColorAll(
                        rv,
                        R.id.widget_row,
                        WidgetViewHelper.INSTANCE.withAlpha(
                                getCustomization().getSecondary(),
                                (int) (Color.alpha(getCustomization().getSecondary()) * 0.6f)));
            }
        } else if (getCustomization().isSecondaryIsColor()) {
            WidgetViewHelper.INSTANCE.setBackgroundColorAll(rv, R.id.widget_row,
                    getCustomization().getSecondary());
        } else {
            WidgetViewHelper.INSTANCE.setBackgroundResourceAll(rv, R.id.widget_row,
                    ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getSecondary()]);
        }

        // A result of -1 falls back to the generic event icon; any other value is passed straight
        // to setImageViewResource as the drawable.
        int iconType = WidgetViewHelper.INSTANCE.resolveChipBackground(context, eventInfo, false);

        if (iconType == -1) {
            iconType = R.drawable.ic_event_generic;
        }

        rv.setImageViewResource(R.id.agenda_item_color, R.drawable.dot);
        rv.setImageViewResource(R.id.agenda_item_icon, iconType);
        // The icon is tinted white on every card, whatever the theme colors.
        WidgetViewHelper.INSTANCE.setColorFilterAll(rv, R.id.agenda_item_icon, Color.WHITE);

        return rv;
    }

    @Override
    public RemoteViews createRemoteViews2(Context context, final WidgetFlags flags) {
        var rv = new RemoteViews(context.getPackageName(), BaseWidgetViews.companion.getLayoutRes(R.layout.widget_centered));

        // init list
        bindListContainer(context, rv, flags, Color.TRANSPARENT);

        bindHeaderViews(context, rv, flags);

        WidgetViewHelper.INSTANCE.setTextColorAll(rv, R.id.date, R.id.day_of_week, R.id.text_empty_1,
                R.id.text_empty_2, getCustomization().getMainTextColor());
        WidgetViewHelper.INSTANCE.setColorFilterAll(rv, R.id.btn_setting, R.id.btn_new_event, R.id.btn_gift,
                getCustomization().getMainTextColor());

        // The inner sections are cleared to resource 0, so only the root's primary background
        // shows behind the cards, which draw their own.
        WidgetViewHelper.INSTANCE.setBackgroundResourceAll(
                rv,
                R.id.header, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, 0);
        if (getCustomization().isPrimaryIsColor()) {
            WidgetViewHelper.INSTANCE.setBackgroundColorAll(rv, R.id.widget,
                    getCustomization().getPrimary());
        } else {
            WidgetViewHelper.INSTANCE.setBackgroundResourceAll(rv, R.id.widget,
                    ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getPrimary()]);
        }

        // The extra_padding dimension is applied on the left and right only, insetting the cards
        // from the widget edges; top and bottom are set to 0.
        var xPadding = context.getResources().getDimensionPixelSize(R.dimen.extra_padding);
        rv.setViewPadding(R.id.layout_list_container, xPadding, 0, xPadding, 0);

        return rv;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public BaseWidgetViews applyColors(Context context) {
        var baseView = super.applyColors(context);
        // This keeps primary's color from super.applyColors but sets alpha 200. The cards become
        // system neutral1_50 with accent1_800 text; these android.R.color.system_* values exist
        // from API 31.
        baseView.getCustomization().setPrimary(WidgetViewHelper.INSTANCE.withAlpha(baseView.getCustomization().getPrimary(), 200));
        baseView.getCustomization().setSecondary(context.getResources().getColor(android.R.color.system_neutral1_50));
        baseView.getCustomization().setSecondaryTextColor(context.getResources().getColor(android.R.color.system_accent1_800));

        return baseView;
    }
}
