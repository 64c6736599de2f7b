/*
 * Defines the "Timeline" theme on top of EventDateTheme. Each date row wraps one day's events in a
 * holder beside a vertical line coloured from the customization. createDateView inflates the row
 * and fills it through fillDayViews, which adds the day header after the parent's event fill. It
 * then applies colours and shows the line's end indicator and the spacers according to whether the
 * row's day is the first or last. initEventList replaces the list container and swaps in a review
 * container for previews.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.model.DayInfo;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.theme.custom.Customization;
import com.selvetor.auge.utils.ImgBackgrounds;
import com.bribevik.utils.ColorBlender;

import java.util.List;

public class TimelineTheme extends EventDateTheme {

    public TimelineTheme(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Timeline";
    }

    @Override
    public Customization createDefault(Context context) {
        Customization customization = super.createDefault(context);
        // Replaces the parent's flags outright, enabling secondary and third colours and header
        // shrinking. The labels name the three colour slots in order.
        customization.flags = Customization.FLAG_SUPPORT_SECONDARY_COLOR
                | Customization.FLAG_SUPPORT_THIRD_COLOR | Customization.FLAG_SUPPORT_SHRINK_HEADER;
        customization.mainBg = ColorBlender.makeAlpha(Color.BLACK, 75);
        customization.mainTxtColor = Color.WHITE;
        // Marks accentBg as a colour value, since it colours the line and tints both indicators
        // below.
        customization.accentBgIsColor = true;
        customization.accentBg = Color.WHITE;
        customization.accentTxtColor = Color.WHITE;
        customization.labels = new String[]{
                context.getString(R.string.customize_background_header),
                context.getString(R.string.customize_events),
                context.getString(R.string.customize_date_timeline)
        };
        return customization;
    }

    @Override
    public RemoteViews createDateView(Context context, List<EventInfo> eventInfos, Flags flags) {
        RemoteViews mDateRow = new RemoteViews(context.getPackageName(), R.layout.widget_row_event_date_timeline);

        // eventInfos must not be empty: the first event's dayInfo stands for the whole row, both
        // here through fillDayViews and below.
        fillDayViews(context, mDateRow, eventInfos, R.id.layout_event_holder, flags);

        // secondaryBg is either a colour int or an index into ImgBackgrounds.BACKGROUNDS,
        // depending on secondaryBgIsColor, and it must be a valid index in the second case.
        if(mCustomization.secondaryBgIsColor){
            mDateRow.setInt(R.id.layout_event_holder, "setBackgroundColor", mCustomization.secondaryBg);
        }else{
            mDateRow.setInt(R.id.layout_event_holder, "setBackgroundResource", ImgBackgrounds.BACKGROUNDS[mCustomization.secondaryBg]);
        }
        mDateRow.setInt(R.id.date, "setTextColor", mCustomization.accentTxtColor);

        // The line and both indicators share accentBg, so they always match.
        mDateRow.setInt(R.id.view_time_line, "setBackgroundColor", mCustomization.accentBg);
        mDateRow.setInt(R.id.view_bottom_line_indic, "setColorFilter", mCustomization.accentBg);
        mDateRow.setInt(R.id.view_time_line_indic, "setColorFilter", mCustomization.accentBg);

        mDateRow.setInt(R.id.date_secondary, "setTextColor", mCustomization.accentTxtColor);
        mDateRow.setInt(R.id.date_secondary_icon, "setColorFilter", mCustomization.accentTxtColor);

        DayInfo dayInfo = eventInfos.get(0).dayInfo;
        // The bottom indicator uses INVISIBLE rather than GONE so it keeps its space on days that
        // are not last, while the spacers collapse with GONE. For a one-day list, first and last
        // are the same day, so all three show.
        mDateRow.setViewVisibility(R.id.view_bottom_line_indic, dayInfo.mIsLastDay ? View.VISIBLE : View.INVISIBLE);


        mDateRow.setViewVisibility(R.id.view_timeline_spacer_top, dayInfo.mIsFirstDay ? View.VISIBLE : View.GONE);
        mDateRow.setViewVisibility(R.id.view_timeline_spacer_bottom, dayInfo.mIsLastDay ? View.VISIBLE : View.GONE);
        return mDateRow;
    }

    @Override
    void fillDayViews(Context context, RemoteViews row, List<EventInfo> eventInfoList, int holderViewId, Flags flags) {
        // The parent fills the events first; then the day header is filled from the first event's
        // dayInfo.
        super.fillDayViews(context, row, eventInfoList, holderViewId, flags);
        fillDayInfo(context, eventInfoList.get(0).dayInfo, row, flags);
    }

    @Override
    protected void initEventList(Context context, RemoteViews mainRow, Flags flags, int headerColor) {
        // The list container is cleared before the new one is added, so repeated calls do not
        // stack containers.
        mainRow.removeAllViews(R.id.layout_list_container);
        int layoutId = R.layout.include_widget_list_no_selector_no_divider;
        RemoteViews listContainer = new RemoteViews(context.getPackageName(), layoutId);
        mainRow.addView(R.id.layout_list_container, listContainer);

        // In a preview, the events list is hidden and the review container shown
        // instead. headerColor is not used.
        if(flags.is(Flags.FLAG_IS_PREVIEW)){
            listContainer.setViewVisibility(R.id.events_list, View.GONE);
            listContainer.setViewVisibility(R.id.layout_review_container, View.VISIBLE);
        }else{
            listContainer.setViewVisibility(R.id.events_list, View.VISIBLE);
            listContainer.setViewVisibility(R.id.layout_review_container, View.GONE);
        }
    }
}
