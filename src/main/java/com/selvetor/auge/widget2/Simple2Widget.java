/*
 * Builds an agenda variant on SimpleLayout whose event rows show a colour dot or a type chip, with
 * a time column that can read as ongoing. createEventViews2 inflates the row and hands the text to
 * bindEventViews, which runs the parent binding and then overwrites the time text.
 * createEmptyDayViews2 supplies a centred placeholder row with dimmed text.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.AgendaPrefs;
import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;

import lib.calendar.utils.color.ColorHelper;
import kotlin.NoWhenBranchMatchedException;

public final class Simple2Widget extends SimpleLayout {

    public Simple2Widget(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Simple2";
    }


    @Override
    public RemoteViews createEmptyDayViews2(Context context, DayInfo dayInfo, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(
                context.getPackageName(),
                companion.getLayoutRes(R.layout.widget_row_day_empty_center));

        // The placeholder title uses the main text colour dimmed through companion.dimColor.
        WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.title,
                companion.dimColor(
                        getCustomization().getMainTextColor()));
        return views;
    }


    @Override
    public RemoteViews createEventViews2(Context context, EventInfo eventInfo, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(
                context.getPackageName(),
                companion.getLayoutRes(R.layout.widget_row_event_2));

        // false is passed as isDateVisible, and the main text colour is used for the row texts.
        bindEventViews(context, eventInfo, views, false, getCustomization().getMainTextColor(), flags);

        // resolveChipBackground returns -1 when the event has no chip drawable; any other value is
        // used as a drawable resource.
        int drawable = WidgetViewHelper.INSTANCE.resolveChipBackground(context, eventInfo, false);

        // With a chip, the colour slot shows a plain dot and the icon shows the chip tinted white.
        // Without one, the colour slot is cleared with resource 0 and the icon becomes a dot
        // tinted with the event's display colour.
        if (drawable != -1) {
            views.setImageViewResource(R.id.agenda_item_color, R.drawable.dot);
            views.setImageViewResource(R.id.agenda_item_icon, drawable);
            WidgetViewHelper.INSTANCE.setColorFilterAll(views,
                    R.id.agenda_item_icon,
                    0xFFFFFFFF);
        } else {
            views.setImageViewResource(R.id.agenda_item_color, 0);
            views.setImageViewResource(R.id.agenda_item_icon, R.drawable.dot);
            WidgetViewHelper.INSTANCE.setColorFilterAll(views,
                    R.id.agenda_item_icon,
                    ColorHelper.getDisplayColor(eventInfo.getColor()));
        }

        return views;
    }

    @Override
    public void bindEventViews(Context context, EventInfo eventInfo, RemoteViews views, boolean isDateVisible, int color, WidgetFlags flags) {
        // The parent binding runs first so that the when text set below replaces whatever it
        // wrote.
        super.bindEventViews(context, eventInfo, views, isDateVisible, color, flags);

        CharSequence when;
        switch (eventInfo.getType()) {
            case BIRTHDAY:
                when = context.getString(R.string.birthday);
                break;
            case ANNIVERSARY:
                when = context.getString(R.string.anniversary);
                break;
            // Events and every type without its own case share this branch.
            case EVENT:
            default:
                long now = System.currentTimeMillis();

                // Ongoing needs the time-until preference and now strictly inside the event. With
                // a start of 10:00, an end of 11:00 and now at 10:30, the row reads ongoing; at
                // exactly 10:00, start < now fails and the normal time text follows. When ongoing,
                // the time-until label is hidden.
                if (AgendaPrefs.INSTANCE.shouldShowTimeUntil(context) && eventInfo.getStart() < now && eventInfo.getEnd() > now) {
                    WidgetViewHelper.INSTANCE.setViewVisibilityAndText(views, R.id.when_in, View.GONE, null);
                    when = WidgetViewHelper.INSTANCE.makeBold(context.getString(R.string.ongoing));
                } else {
                    // These are the same multi-day rules as the side-by-side rows, but times go
                    // through formatTime.
                    switch (eventInfo.getMultiDayInfo()) {
                        case NONE:
                            if (eventInfo.getAllDay()) {
                                when = context.getString(R.string.all_day);
                            } else {
                                when = WidgetViewHelper.INSTANCE.formatTime(eventInfo.getStart());
                            }
                            break;
                        case START:
                            when = WidgetViewHelper.INSTANCE.formatTime(eventInfo.getStart());
                            break;
                        case MIDDLE:
                            when = context.getString(R.string.all_day);
                            break;
                        case END:
                            WidgetViewHelper.INSTANCE.setViewVisibilityAndText(views, R.id.when_in, View.VISIBLE, context.getString(R.string.event_end));
                            when = WidgetViewHelper.INSTANCE.formatTime(eventInfo.getEnd());
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                }
                break;
        }

        WidgetViewHelper.INSTANCE.setViewVisibilityAndText(views, R.id.when, View.VISIBLE, when);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
