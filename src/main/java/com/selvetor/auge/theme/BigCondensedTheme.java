/*
 * A premium theme from the Winphone family whose defaults are white text on translucent black for
 * both body and header. createRemoteViews sets up the event list and header date, then tints the
 * header text and buttons with the secondary text color. It then paints the backgrounds either as
 * one layer on the whole widget or split between body and header. Event rows use the two-line
 * layout with a strip in the event's own color.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.theme.custom.Customization;
import com.selvetor.auge.utils.ImgBackgrounds;
import com.bribevik.utils.ColorBlender;

public class BigCondensedTheme extends WinphoneTheme {

    public BigCondensedTheme(Context context) {
        super(context);
    }

    @Override
    public boolean isPremium() {
        return true;
    }

    @Override
    public Customization createDefault(Context context) {
        // loadCustomization always copies these default flags, so only the secondary color is
        // supported whatever is stored. An alpha of 200 out of 255 gives about 78% opacity.
        Customization bigTransparentWinphone = super.createDefault(context);
        bigTransparentWinphone.flags = Customization.FLAG_SUPPORT_SECONDARY_COLOR;
        bigTransparentWinphone.mainBg = ColorBlender.makeAlpha(Color.BLACK, 200);
        bigTransparentWinphone.mainTxtColor = Color.WHITE;
        bigTransparentWinphone.secondaryBg = ColorBlender.makeAlpha(Color.BLACK, 200);
        bigTransparentWinphone.secondaryTxtColor = Color.WHITE;
        return bigTransparentWinphone;
    }

    @Override
    public RemoteViews createRemoteViews(Context context, Flags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_big_condensed);

        // The main text color is the value initEventList tests to choose the list's selector
        // layout.
        initEventList(context, views, flags, mCustomization.mainTxtColor);
        fillWidgetInfo(context, views, flags);

        views.setInt(R.id.date, sSetTextColor, mCustomization.secondaryTxtColor);
        views.setInt(R.id.day_of_week, sSetTextColor, mCustomization.secondaryTxtColor);
        views.setInt(R.id.btn_setting, sSetColorFilter, mCustomization.secondaryTxtColor);
        views.setInt(R.id.btn_new_event, sSetColorFilter, mCustomization.secondaryTxtColor);

        // With a single background, the header, list and preview container are cleared so only the
        // root shows the main background. Otherwise the root is cleared, the list and preview
        // container take the main background, and the header takes the secondary one. A background
        // that is not a color is an index into ImgBackgrounds.BACKGROUNDS.
        if (mCustomization.isSingleBackground()) {
            views.setInt(R.id.header, sSetBackgroundResource, 0);
            views.setInt(R.id.events_list, sSetBackgroundResource, 0);
            views.setInt(R.id.layout_review_container, sSetBackgroundResource, 0);

            if (mCustomization.mainBgIsColor) {
                views.setInt(R.id.widget, sSetBackgroundColor, mCustomization.mainBg);
            } else {
                views.setInt(R.id.widget, sSetBackgroundResource, ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
            }

        } else {
            views.setInt(R.id.widget, sSetBackgroundResource, 0);

            if (mCustomization.mainBgIsColor) {
                views.setInt(R.id.events_list, sSetBackgroundColor, mCustomization.mainBg);
                views.setInt(R.id.layout_review_container, sSetBackgroundColor, mCustomization.mainBg);
            } else {
                views.setInt(R.id.events_list, sSetBackgroundResource, ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
                views.setInt(R.id.layout_review_container, sSetBackgroundResource, ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
            }

            if (mCustomization.secondaryBgIsColor) {
                views.setInt(R.id.header, sSetBackgroundColor, mCustomization.secondaryBg);
            } else {
                views.setInt(R.id.header, sSetBackgroundResource, ImgBackgrounds.BACKGROUNDS[mCustomization.secondaryBg]);
            }
        }

        return views;
    }

    @Override
    public RemoteViews createEventViews(Context context, EventInfo eventInfo, Flags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_row_event_big_condensed);
        // Passing false gives separate when and where lines instead of the merged single line.
        fillEventInfo(context, eventInfo, views, false, mCustomization.mainTxtColor, flags);
        // The strip takes the raw event color, while fillEventInfo tints the icon with the display
        // color derived from it.
        views.setInt(R.id.agenda_item_color_dash, sSetBackgroundColor, eventInfo.color);
        return views;
    }

    @Override
    public String getName() {
        return "CondensedBig";
    }
}
