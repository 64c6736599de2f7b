/*
 * Supplies a widget list with one row per event from EventLoader.mModel.mEventInfos, each drawn by
 * the widget theme and wrapped in widget_row_wraper. Before the first load a single loading row is
 * shown, and a loaded model with no events gives a single empty row, since getCount never drops
 * below one. Row ids are derived from each event's id and start time.
 */
package com.selvetor.auge.widget.viewservice;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.selvetor.auge.R;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.utils.CalendarUtils;
import com.selvetor.auge.widget.EventLoader;

public class CalendarEventOnlyViewService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {

        return new CalendarFactory(getApplicationContext(),
                intent);
    }

    public static class CalendarFactory extends CalendarViewsFactory {

        protected CalendarFactory(Context context, Intent intent) {
            super(context, intent);
        }

        @Override
        public RemoteViews getViewAt(int position) {
            if (position < 0 || position >= getCount())
                return null;

            mTheme.loadCustomizationIfNeeded(mContext);
            RemoteViews views;

            if (EventLoader.mModel == null) {
                views = new RemoteViews(mContext.getPackageName(),
                        R.layout.widget_row_loading); // R.string.loading

                final Intent intent = CalendarUtils.getLaunchFillInIntent(mContext, 0, 0, 0, false);
                views.setOnClickFillInIntent(R.id.appwidget_loading,
                        intent);
            } else if (EventLoader.mModel.mEventInfos.isEmpty()) {
                views = mTheme.createEmptyViews(mContext);
            } else {
                // Reached only when mEventInfos is non-empty and position is below getCount, which
                // then equals the list size.
                final EventInfo eventInfo = EventLoader.mModel.mEventInfos.get(position);
                views = mTheme.createEventViews(mContext, eventInfo, mFlags);
            }
            RemoteViews row = new RemoteViews(mContext.getPackageName(),
                    R.layout.widget_row_wraper);
            row.removeAllViews(R.id.layout_wrapper);
            row.addView(R.id.layout_wrapper, views);
            return row;
        }

        @Override
        public int getCount() {
            return EventLoader.mModel == null ? 1 : Math.max(1, EventLoader.mModel.mEventInfos
                    .size());
        }

        @Override
        public long getItemId(int position) {
            // 0 is the id for the loading and empty rows.
            long id = 0;
            if (EventLoader.mModel != null && !EventLoader.mModel.mEventInfos.isEmpty()) {
                if (position < getCount()) {
                    EventInfo eventInfo = EventLoader.mModel.mEventInfos.get(position);
                    // Mixes id and start with a 31-based hash, folding each long to an int by XOR
                    // of its two halves, so repeat instances of one event with different starts
                    // get different ids; for id 5 and start 0 the result is 31 * (31 + 5) + 0 =
                    // 1116.
                    final int prime = 31;
                    id = 1;
                    id = prime * id + (int) (eventInfo.id ^ (eventInfo.id >>> 32));
                    id = prime * id + (int) (eventInfo.start ^ (eventInfo.start >>> 32));
                }
            }
            return id;
        }
    }

}
