/*
 * Sends usage events, screen views and activity start and stop reports to Google Analytics, but
 * only when CConfig.DEBUG is false. Every public method first checks shouldTrack. All of them then
 * reach one lazily built Tracker, which is held in a static field and created by getTracker on
 * first use. Both event methods log the event through CLog before the debug check, so debug builds
 * still see events in the log without sending them.
 */
package com.selvetor.auge;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.bribevik.utils.CConfig;
import com.bribevik.utils.CLog;

public class AppAnalytics {

    ////////////////////////////////
    //// CATEGORIES

    public static final String WTF = "WTF";
    public static final String USAGE = "USAGE";
    public static final String CHANGE_SETTING = "Change settings";
    public static final String WEATHER_LOCATION = "Weather location";
    public static final String THEME = "Themes";
    public static final String MORE_INFO = "More infos";

    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    private static Tracker sTracker;

    /**
     * Synchronized so that concurrent first calls build only one Tracker. The application context
     * is used so the shared instance is not tied to whichever activity asked first.
     */
    synchronized private static Tracker getTracker(Context context){
        if (sTracker==null){
            GoogleAnalytics instance = GoogleAnalytics.getInstance(context.getApplicationContext());
            instance.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            sTracker = instance.newTracker(PROPERTY_ID);
            sTracker.enableAdvertisingIdCollection(true);
        }
        return sTracker;
    }

    /**
     * Both sendAnalytics overloads put tracker creation and sending inside a catch of Throwable,
     * so an analytics failure is swallowed instead of reaching the caller.
     */
    public static void sendAnalytics(Context context, String category, String action, String label){
        CLog.e("BRIBEVIK", category + " - " + action + " - " + label);
        if (shouldTrack(context)){
            try{
                getTracker(context).send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .build());
            } catch (Throwable ignore){}

        }

    }

    /**
     * Here the content becomes the event action, and no label is set.
     */
    public static void sendAnalytics(Context context, String category, String content){
        CLog.e("BRIBEVIK", category + " - " + content);
        if (shouldTrack(context)) {
            try {
                getTracker(context).send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(content)
                        .build());
            } catch (Throwable ignore) {}
        }
    }

    /**
     * The context argument is not read; the result depends only on the debug flag.
     */
    private static boolean shouldTrack(Context context){
        return !CConfig.DEBUG;
    }

    /**
     * The screen name is set on the tracker before the new-session app view hit is sent, so that
     * hit carries the activity's class name.
     */
    public static void startSession(Activity activity){
        if (shouldTrack(activity))
        {
            getTracker(activity).setScreenName(activity.getClass().getName());
            getTracker(activity).send(new HitBuilders.AppViewBuilder().setNewSession().build());
        }
    }

    public static void start(Activity activity){
        if (shouldTrack(activity)) GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
    }

    public static void stop(Activity activity){
        if (shouldTrack(activity)) GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
    }

}
