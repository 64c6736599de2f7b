/*
 * A right-aligned form of Simple3Widget: it swaps in right-aligned layouts for the frame, day rows
 * and event rows, while keeping Simple3Widget's default colours and empty-day row. Day rows use
 * the third colour pair, and event rows use the main text colour with a dash in the event's
 * colour. createRemoteViews2 paints the header and list from primary and secondary.
 */
package com.selvetor.auge.widget2;

import android.content.Context;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.colorpicker.ColorPalette;

import lib.calendar.utils.color.ColorHelper;

public final class Simple3RightAlignWidget extends Simple3Widget {
    public Simple3RightAlignWidget(Context context) {
        super(context);
    }

    @Override
    public RemoteViews createDayViews(Context context, DayInfo dayInfo, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                companion.getLayoutRes(R.layout.widget_row_day_right_align));
        // bindDateViews fills the date texts first; the third text colour and the third background
        // are applied on top.
        bindDateViews(context, dayInfo, views, flags);

        WidgetViewHelper.INSTANCE.setTextColorAll(views,
                R.id.date, R.id.date_secondary,
                getCustomization().getThirdTextColor());
        WidgetViewHelper.INSTANCE.setTextColorAll(views,
                R.id.date_diff,
                WidgetViewHelper.INSTANCE.withAlpha(getCustomization().getThirdTextColor(), 180));
        WidgetViewHelper.INSTANCE.setColorFilterAll(views,
                R.id.date_secondary_icon,
                getCustomization().getThirdTextColor());
        // The date block background uses third as a plain colour, never as a palette index.
        WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.appwidget_date, getCustomization().getThird());

        return views;
    }

    @Override
    public String getName() {
        return "Simple3RightAlign";
    }

    @Override
    public RemoteViews createEventViews2(Context context, EventInfo eventInfo, WidgetFlags flags) {
        RemoteViews views = new RemoteViews(
                context.getPackageName(),
                companion.getLayoutRes(R.layout.widget_row_event_3_right_align));
        // true is passed as isDateVisible, and the main text colour is used for the row texts.
        bindEventViews(context, eventInfo, views, true, getCustomization().getMainTextColor(), flags);
        // The dash beside each event takes the event's display colour from ColorHelper.
        WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.agenda_item_color_dash, ColorHelper.getDisplayColor(eventInfo.getColor()));
        return views;
    }


    @Override
    public RemoteViews createRemoteViews2(Context context, WidgetFlags flags) {
        // isShrinkHeader picks between the shrunk and the full right-aligned frame.
        RemoteViews views = new RemoteViews(
                context.getPackageName(),
                companion.getLayoutRes(
                        getCustomization().isShrinkHeader() ?
                                R.layout.widget_shrinked_right_align : R.layout.widget_right_align));
        // The list container is bound before the header, and only then are colours applied to the
        // resulting views.
        bindListContainer(context, views, flags, 0);
        bindHeaderViews(context, views, flags);

      WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.date, R.id.day_of_week, getCustomization().getSecondaryTextColor());
      WidgetViewHelper.INSTANCE.setColorFilterAll(views, R.id.btn_setting, R.id.btn_new_event, R.id.btn_gift, getCustomization().getSecondaryTextColor());
      WidgetViewHelper.INSTANCE.setTextColorAll(views, R.id.text_empty_1, R.id.text_empty_2, getCustomization().getMainTextColor());

        // When primary and secondary match, the header and list panels are cleared with resource 0
        // and one primary background covers the whole widget. Otherwise the widget background is
        // cleared, the list panels get primary and the header gets secondary.
        if (getCustomization().hasSamePrimaryAndSecondary()) {
          WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.header, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, 0);
            if (getCustomization().isPrimaryIsColor()) {
              WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.widget,  getCustomization().getPrimary());
            } else {
              // A non-colour primary is an index into ColorPalette.getBackgroundResources() and
              // must lie within that array.
              WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.widget, ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getPrimary()]);
            }
        } else {
          WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.widget, 0);

          if (getCustomization().isPrimaryIsColor()) {
            WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, getCustomization().getPrimary());
          } else {
            WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.events_list, R.id.layout_empty, R.id.layout_review_container, ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getPrimary()]);
          }

          if (getCustomization().isSecondaryIsColor()) {
            WidgetViewHelper.INSTANCE.setBackgroundColorAll(views, R.id.header, getCustomization().getSecondary());
          } else {
            // A non-colour secondary is likewise a palette index and must lie within the same
            // array.
            WidgetViewHelper.INSTANCE.setBackgroundResourceAll(views, R.id.header, ColorPalette.INSTANCE.getBackgroundResources()[getCustomization().getSecondary()]);
          }
        }

        return views;
    }
}
