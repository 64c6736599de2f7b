/*
 * Defines the premium "Simple3" theme: default colours with black backgrounds at several alpha
 * levels and white text, and event rows marked with a dash in the event's colour.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.theme.custom.Customization;
import com.bribevik.utils.ColorBlender;

public class SimpleTheme3 extends SimpleTheme {

    public SimpleTheme3(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Simple3";
    }

    @Override
    public boolean isPremium() {
        return true;
    }

    @Override
    public Customization createDefault(Context context) {
        // Only the colour fields are changed; every other default comes from SimpleTheme's
        // createDefault.
        Customization customization = super.createDefault(context);
        customization.mainBg = ColorBlender.makeAlpha(Color.BLACK, 150);
        customization.mainTxtColor = Color.WHITE;
        customization.secondaryBg = ColorBlender.makeAlpha(Color.BLACK, 200);
        customization.secondaryTxtColor = Color.WHITE;
        customization.accentBg = ColorBlender.makeAlpha(Color.BLACK, 50);
        customization.accentTxtColor = Color.WHITE;
        return customization;
    }

    @Override
    public RemoteViews createEventViews(Context context, EventInfo eventInfo, Flags flags) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_row_event_3);
        // Unlike SimpleTheme2, this passes true for combineWhenWhere.
        fillEventInfo(context, eventInfo, row, true, mCustomization.mainTxtColor, flags);
        // The dash is coloured after the fill, so the event's colour is the last value applied to
        // that view.
        row.setInt(R.id.agenda_item_color_dash, "setBackgroundColor", eventInfo.color);
        return row;
    }
}
