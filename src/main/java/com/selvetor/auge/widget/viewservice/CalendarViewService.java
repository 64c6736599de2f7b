/*
 * Supplies the agenda-style widget list, where EventLoader.mModel.mRowInfos gives the row order
 * and each RowInfo points, by mType and mIndex, into mDayInfos for a day header or into
 * mEventInfos for an event. The theme builds each row's views, which are returned without a
 * wrapper. A null model gives one loading row, and an empty event or row list gives one empty row,
 * as getCount never returns less than one.
 */
package com.selvetor.auge.widget.viewservice;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.selvetor.auge.R;
import com.selvetor.auge.model.DayInfo;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.model.RowInfo;
import com.selvetor.auge.utils.CalendarUtils;
import com.selvetor.auge.widget.EventLoader;

public class CalendarViewService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new CalendarFactory(getApplicationContext(), intent);
    }


    public static class CalendarFactory extends CalendarViewsFactory {

        protected CalendarFactory(Context context, Intent intent) {
            super(context, intent);
        }

        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount();
        }

        @Override
        public RemoteViews getViewAt(int position) {

            // Out-of-range positions return null rather than reading mRowInfos.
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
            } else if (EventLoader.mModel.mEventInfos.isEmpty() || EventLoader.mModel.mRowInfos.isEmpty()) {
                // Both lists are checked because event rows index into mEventInfos; either one
                // empty shows the empty view.
                views = mTheme.createEmptyViews(mContext);
            } else {
                // mIndex points into mDayInfos for header rows and into mEventInfos for event
                // rows, so it is only meaningful together with mType.
                final RowInfo rowInfo = EventLoader.mModel.mRowInfos
                        .get(position);
                // type 0 is a day header row
                if (rowInfo.mType == 0) {
                    DayInfo mDayInfo = EventLoader.mModel.mDayInfos
                            .get(rowInfo.mIndex);
                    views = mTheme.createDayRowViews(mContext, mDayInfo, mFlags);
                } else {
                    EventInfo eventInfo = EventLoader.mModel.mEventInfos.get(rowInfo.mIndex);
                    views = mTheme.createEventViews(mContext, eventInfo, mFlags);
                }
            }

            return views;
        }

        @Override
        public int getCount() {
            return EventLoader.mModel == null ? 1 : Math.max(1, EventLoader.mModel.mRowInfos
                    .size());
        }

        @Override
        public long getItemId(int position) {
            long id = 0;
            if (EventLoader.mModel != null && !EventLoader.mModel.mRowInfos.isEmpty()) {
                if (position < getCount()) {
                    RowInfo rowInfo = EventLoader.mModel.mRowInfos
                            .get(position);
                    // Header rows use their day index as id, while event rows use the same
                    // 31-based mix of event id and start as the event-only list, so id 5 with
                    // start 0 gives 1116.
                    if (rowInfo.mType == 0) {
                        id = rowInfo.mIndex;
                    } else {
                        EventInfo eventInfo = EventLoader.mModel.mEventInfos.get(rowInfo.mIndex);
                        final int prime = 31;
                        long result = 1;
                        result = prime * result + (int) (eventInfo.id ^ (eventInfo.id >>> 32));
                        result = prime * result + (int) (eventInfo.start ^ (eventInfo.start >>> 32));
                        id = result;
                    }
                }
            }
            return id;
        }
    }


}
