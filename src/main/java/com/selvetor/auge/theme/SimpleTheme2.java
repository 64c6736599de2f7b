/*
 * Builds event rows for the premium "Simple2" theme on top of SimpleTheme's row filling.
 * createEventViews inflates the row layout, fills it through the overridden fillEventInfo, and
 * then styles the icon and dot pair from the event's icon and colour. fillEventInfo lets the
 * parent fill the row first and then replaces the when text, and sometimes when_in, depending on
 * event type, whether the event is ongoing, and which part of a multi-day span the row shows.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.model.EventInfo;

public class SimpleTheme2 extends SimpleTheme {

    public SimpleTheme2(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Simple2";
    }

    @Override
    public boolean isPremium() {
        return true;
    }

    @Override
    public RemoteViews createEventViews(Context context, EventInfo eventInfo, Flags flags) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_row_event_2);
        // Passes false for combineWhenWhere and uses the customization's main text colour;
        // mCustomization is held by the parent theme.
        fillEventInfo(context, eventInfo, row, false, mCustomization.mainTxtColor, flags);
        // Passing false turns off the default chip, so -1 comes back when neither the event nor
        // its calendar supplies an icon.
        int iconId = ThemeFaster.getEventIcon(context, eventInfo, false);
        // With an icon, the dot sits behind it and the icon is tinted white. Without one, the
        // colour view is cleared with resource 0 and the dot moves into the icon slot, tinted with
        // the event's colour.
        if(iconId != -1){
            row.setInt(R.id.agenda_item_color, "setImageResource", R.drawable.dot);
            row.setInt(R.id.agenda_item_icon, "setImageResource", iconId);
            row.setInt(R.id.agenda_item_icon, "setColorFilter", Color.WHITE);
        }else{
            row.setInt(R.id.agenda_item_color, "setImageResource", 0);
            row.setInt(R.id.agenda_item_icon, "setImageResource", R.drawable.dot);
            row.setInt(R.id.agenda_item_icon, "setColorFilter", eventInfo.color);
        }
        return row;
    }

    @Override
    void fillEventInfo(Context context, EventInfo eventInfo, RemoteViews row, boolean combineWhenWhere,
                       int defaultTextColor, Flags flags) {
        // The parent runs first, so every write below overrides whatever it set on the same views.
        super.fillEventInfo(context, eventInfo, row, combineWhenWhere, defaultTextColor, flags);
        CharSequence timeToShow;
        // Birthdays and anniversaries get a fixed label and return early, so when_in keeps
        // whatever the parent set.
        switch (eventInfo.mEventType){
            case BIRTHDAY:
                ThemeFaster.updateTextView(row, R.id.when, View.VISIBLE, context.getString(R.string.birthday));
                return;
            case ANNIVERSARY:
                ThemeFaster.updateTextView(row, R.id.when, View.VISIBLE, context.getString(R.string.anniversary));
                return;
            default:

                // ongoing events show a bold label instead of a time
                long now = System.currentTimeMillis();
                // Ongoing means strictly between start and end; an event exactly at its start
                // falls through to the time branches. Only this path hides when_in.
                if(eventInfo.start < now && eventInfo.end > now){
                    timeToShow = ThemeFaster.getBoldString(context.getString(R.string.ongoing));
                    ThemeFaster.updateTextView(row, R.id.when_in, View.GONE, "");
                }else{
                    // Each multi-day case writes when itself and returns, so the write after this
                    // switch runs only for ongoing events.
                    switch (eventInfo.multiDayInfo){
                        case MIDDLE:
                            timeToShow = context.getString(R.string.all_day);
                            ThemeFaster.updateTextView(row, R.id.when, View.VISIBLE, timeToShow);
                            return;
                        case END:
                            // formatTime drops minutes on the hour, so an end at 17:00 shows as "5
                            // PM" next to the end label.
                            timeToShow = ThemeFaster.formatTime(eventInfo.end);
                            ThemeFaster.updateTextView(row, R.id.when_in, View.VISIBLE, context.getString(R.string.event_end));
                            ThemeFaster.updateTextView(row, R.id.when, View.VISIBLE, timeToShow);
                            return;
                        case START:
                            timeToShow = ThemeFaster.formatTime(eventInfo.start);
                            ThemeFaster.updateTextView(row, R.id.when, View.VISIBLE, timeToShow);
                            return;
                        default:
                            if(eventInfo.allDay){
                                timeToShow = context.getString(R.string.all_day);
                            }else{
                                timeToShow = ThemeFaster.formatTime(eventInfo.start);
                            }
                            ThemeFaster.updateTextView(row, R.id.when, View.VISIBLE, timeToShow);
                            return;
                    }
                }

                ThemeFaster.updateTextView(row, R.id.when, View.VISIBLE, timeToShow);
        }
    }

}
