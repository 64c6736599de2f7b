/*
 * Refreshes weather for the stored location as queued background work: start enqueues it, and
 * onHandleWork redraws widgets only when the update returns true.
 */
package com.selvetor.auge;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.selvetor.auge.data.weather.WeatherUpdater;
import com.selvetor.auge.widget.WidgetUpdater;

public class LoadWeatherService extends JobIntentService {
    public static void start(Context context) {
        // Each call uses the same job id and an empty intent.
        enqueueWork(context, LoadWeatherService.class, 1000,
                new Intent());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (WeatherUpdater.getInstance(this).update(this,
                LocationStore.load(this))) {
            WidgetUpdater.refresh(this);
        }
    }
}
