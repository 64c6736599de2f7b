/*
 * Premium theme that groups each date's events into one block. createDateView inflates a container
 * and lets the inherited fillDayViews add the event rows into its holder. It then paints the block
 * background from the secondary slot and the date column and its text from the accent slot.
 * createDefault supplies the starting colors and the three labels naming those slots.
 */
package com.selvetor.auge.theme;

import android.content.Context;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.theme.custom.Customization;
import com.selvetor.auge.utils.ImgBackgrounds;
import com.bribevik.utils.ColorBlender;

import java.util.List;

public class PaperTheme extends EventDateTheme {
    public PaperTheme(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Papers";
    }

    @Override
    public boolean isPremium() {
        return true;
    }

    @Override
    public Customization createDefault(Context context) {
        Customization customization = super.createDefault(context);
        customization.flags = Customization.FLAG_SUPPORT_SECONDARY_COLOR
                | Customization.FLAG_SUPPORT_THIRD_COLOR | Customization.FLAG_SUPPORT_SHRINK_HEADER;
        customization.mainBg = ColorBlender.makeGrayshade(241);
        customization.mainTxtColor = ColorBlender.makeGrayshade(28);

        customization.secondaryBg = 0xFFFFF9C4;

        // Marks accentBg as a plain color; createDateView always applies it with
        // setBackgroundColor and has no image branch for it.
        customization.accentBgIsColor = true;
        customization.accentBg = 0xFFFFF59D;
        customization.accentTxtColor = 0xFFE64A19;


        customization.labels = new String[] {
                context.getString(R.string.customize_background_header),
                context.getString(R.string.customize_events),
                context.getString(R.string.customize_dates)};
        return customization;
    }

    @Override
    public RemoteViews createDateView(Context context, List<EventInfo> listEvents, Flags flags) {
        final RemoteViews container = new RemoteViews(context.getPackageName(),
                R.layout.widget_row_event_date_paper);
        // Event rows are added first; the color calls after this target the container's own
        // background and date views.
        fillDayViews(context, container, listEvents, R.id.layout_event_holder, flags);
        // The secondary slot is the block background, where an image choice is an index into
        // ImgBackgrounds.BACKGROUNDS.
        if (mCustomization.secondaryBgIsColor) {
            container.setInt(R.id.layout_bg, "setBackgroundColor", mCustomization.secondaryBg);
        } else {
            container.setInt(R.id.layout_bg, "setBackgroundResource",
                    ImgBackgrounds.BACKGROUNDS[mCustomization.secondaryBg]);
        }
        // Both date texts use accentTxtColor over the accentBg date column, so the pair are set
        // together.
        container.setInt(R.id.day, "setTextColor", mCustomization.accentTxtColor);
        container.setInt(R.id.date, "setTextColor", mCustomization.accentTxtColor);
        container.setInt(R.id.layout_date_container, "setBackgroundColor", mCustomization.accentBg);
        return container;
    }
}
