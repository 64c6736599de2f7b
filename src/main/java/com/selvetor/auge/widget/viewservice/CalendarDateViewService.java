/*
 * Supplies a widget list where each row is one bucket of the shared EventLoader model, whose
 * RowInfo list genEventFromRows turns into the events the theme draws as one date view. Before the
 * first load a single loading row is shown, and a loaded model with no buckets gives a single
 * empty row, since getCount never drops below one. Every row is wrapped in widget_row_wraper.
 */
package com.selvetor.auge.widget.viewservice;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.selvetor.auge.R;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.model.RowInfo;
import com.selvetor.auge.utils.CalendarUtils;
import com.selvetor.auge.widget.EventLoader;

import java.util.List;

public class CalendarDateViewService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new CalendarFactory(getApplicationContext(), intent);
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
                        R.layout.widget_row_loading);
                // R.string.loading option. Make sure other entries in adapter
                // remain in synch

                final Intent intent = CalendarUtils.getLaunchFillInIntent(mContext, 0, 0, 0, false);
                views.setOnClickFillInIntent(R.id.appwidget_loading,
                        intent);
            } else if (EventLoader.mModel.mBuckets.isEmpty()) {
                views = mTheme.createEmptyViews(mContext);
            } else {
                final List<RowInfo> rows = EventLoader.mModel.mBuckets.get(position);
                final List<EventInfo> eventInfos = EventLoader.mModel.genEventFromRows(rows);
				// A bucket can yield no drawable events, in which case the empty view fills that
				// row.
				if (rows.isEmpty() || eventInfos.isEmpty()) {
					views = mTheme.createEmptyViews(mContext);
				} else {
                    views = mTheme.createDateView(mContext, eventInfos, mFlags);
				}
            }
            // Every position gets the same outer layout, and removeAllViews first makes the
            // wrapper hold only this row's content.
            RemoteViews row = new RemoteViews(mContext.getPackageName(),
                    R.layout.widget_row_wraper);
            row.removeAllViews(R.id.layout_wrapper);
            row.addView(R.id.layout_wrapper, views);
            return row;

        }

        @Override
        public int getCount() {
            // At least one row is reported so the loading or empty view has a slot: a null model
            // gives 1, zero buckets gives 1, five buckets give 5.
            return EventLoader.mModel == null ? 1 : Math.max(1, EventLoader.mModel.mBuckets
                    .size());
        }

        @Override
        public long getItemId(int position) {
            // Ids are bucket positions, so a row keeps its id only while bucket order is
            // unchanged.
            return position;
        }
    }

}
