/*
 * Builds the widget's RemoteViews for the "WinPhone" look: the root view with header and event
 * list, day rows and event rows. All of them are colored from the mCustomization held by
 * AgendaTheme. Each create method first lets the base class fill content through initEventList,
 * fillWidgetInfo, fillDayInfo or fillEventInfo, and only then sets colors and backgrounds. The
 * default customization starts from the base one and swaps in dark backgrounds with white text.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.model.DayInfo;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.theme.custom.Customization;
import com.selvetor.auge.utils.ImgBackgrounds;
import com.bribevik.utils.ColorBlender;

public class WinphoneTheme extends AgendaTheme {

    public WinphoneTheme(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "WinPhone";
    }

    @Override
    public Customization createDefault(Context context) {
        // Main and secondary backgrounds get the same value, so isSingleBackground holds for this
        // default only if the base sets both IsColor flags equally.
        Customization cus = super.createDefault(context);
        cus.mainBg = ColorBlender.makeAlpha(0xff000000, 225);
        cus.mainTxtColor = 0xffffffff;
        cus.secondaryBg = ColorBlender.makeAlpha(0xff000000, 225);
        cus.secondaryTxtColor = 0xffffffff;
        return cus;
    }

    @Override
    public RemoteViews createRemoteViews(Context context, Flags f) {
        // shinkHeader picks the compact layout; every later call targets the same view ids in
        // either layout.
        RemoteViews header = new RemoteViews(context.getPackageName(),
                mCustomization.shinkHeader ? R.layout.widget_shrinked : R.layout.widget_winphone);
        initEventList(context, header, f, mCustomization.mainTxtColor);
        // Content is filled first so the setInt calls below are queued after it and win for the
        // same view and method.
        fillWidgetInfo(context, header, f);

        // Header
        header.setInt(R.id.date, "setTextColor", mCustomization.secondaryTxtColor);
        header.setInt(R.id.day_of_week, "setTextColor", mCustomization.secondaryTxtColor);
        header.setInt(R.id.btn_setting, "setColorFilter", mCustomization.secondaryTxtColor);
        header.setInt(R.id.btn_new_event, "setColorFilter", mCustomization.secondaryTxtColor);

        // With one shared background only the root widget is painted, and header, list and review
        // container are cleared with resource 0 so they add nothing over it.
        if (mCustomization.isSingleBackground()) {
            // Single background
            header.setInt(R.id.header, "setBackgroundResource", 0);
            header.setInt(R.id.events_list, "setBackgroundResource", 0);
            header.setInt(R.id.layout_review_container, "setBackgroundResource", 0);
            if (mCustomization.mainBgIsColor) {
                header.setInt(R.id.widget, "setBackgroundColor", mCustomization.mainBg);
            } else {
                // When mainBgIsColor is false, mainBg is an index into ImgBackgrounds.BACKGROUNDS
                // and must lie inside that array.
                header.setInt(R.id.widget, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
            }
        } else {
            // Header and main is different
            header.setInt(R.id.widget, "setBackgroundResource", 0);
            if (mCustomization.mainBgIsColor) {
                header.setInt(R.id.events_list, "setBackgroundColor", mCustomization.mainBg);
                header.setInt(R.id.layout_review_container, "setBackgroundColor", mCustomization.mainBg);
            } else {
                header.setInt(R.id.events_list, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
                header.setInt(R.id.layout_review_container, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.mainBg]);
            }
            if (mCustomization.secondaryBgIsColor) {
                header.setInt(R.id.header, "setBackgroundColor", mCustomization.secondaryBg);
            } else {
                header.setInt(R.id.header, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.secondaryBg]);
            }
        }
        return header;
    }

    @Override
    public RemoteViews createDayRowViews(Context context, DayInfo item, Flags f) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_row_day);
        fillDayInfo(context, item, view, f);
        // Set color
        view.setInt(R.id.date, "setTextColor", mCustomization.mainTxtColor);
        // The date difference uses the main text color passed through makeAlpha with 180, as the
        // where and when texts do.
        view.setInt(R.id.date_diff, "setTextColor", ColorBlender.makeAlpha(mCustomization.mainTxtColor, 180));
        view.setInt(R.id.date_secondary, "setTextColor", mCustomization.mainTxtColor);
        view.setInt(R.id.date_secondary_icon, "setColorFilter", mCustomization.mainTxtColor);
        return view;
    }

    @Override
    public RemoteViews createEventViews(Context context, EventInfo ev, Flags f) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_row_event_winphone);
        // Set infomation
        fillEventInfo(context, ev, view, false, mCustomization.mainTxtColor, f);
        // Event color dash
        view.setInt(R.id.agenda_item_color_dash, "setBackgroundColor", ev.color);
        return view;
    }

    @Override
    void fillEventInfo(Context context, EventInfo ev, RemoteViews view, boolean combineWhenWhere, int color, Flags f) {
        // The base runs first so the colors and where text set after it replace what it wrote for
        // those views.
        super.fillEventInfo(context, ev, view, combineWhenWhere, color, f);
        // Title color
        view.setInt(R.id.title, "setTextColor", ev.color);
        // Where and when color
        view.setInt(R.id.where, "setTextColor", ColorBlender.makeAlpha(mCustomization.mainTxtColor, 180));
        view.setInt(R.id.when_in, "setTextColor", ColorBlender.makeAlpha(mCustomization.mainTxtColor, 180));
        // The where view gets its visibility from ev.visibWhere and its text from
        // getStrikeThroughString, which takes the whole event.
        ThemeFaster.updateTextView(view, R.id.where, ev.visibWhere, ThemeFaster.getStrikeThroughString(ev, ev.where));
    }

}
