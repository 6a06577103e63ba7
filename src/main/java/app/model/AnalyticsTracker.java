/*
 * Sends Google Analytics event hits. Each call builds a fresh tracker for the fixed property id,
 * sets the screen name, turns on advertising-id collection and sends one event; any exception is
 * printed and swallowed, so callers never see failures. skipScreenTracking sends nothing and only
 * logs.
 */
package app.model;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import app.log.Logger2;

public final class AnalyticsTracker {
    private static final String GA_TRACKER_NO = "UA-00000000-0";

    public static void sendEventWithValue(Context context , String category, String action, String label, long value, String screenName) {
        try {
            // A new tracker per call means the screen name set here belongs to this tracker alone
            // and is not carried over to other calls.
            Tracker EventTracker = GoogleAnalytics.getInstance(context).newTracker(GA_TRACKER_NO);
            EventTracker.setScreenName(screenName);
            EventTracker.enableAdvertisingIdCollection(true);
            EventTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label)
                    .setValue(value).build());
            // Reached only after send returns without throwing, and only this valued variant logs
            // the hit.
            Log.d("GATools"
                    , "GA EventTracker (value) : [category: " + category
                    + ", action: " + action
                    + ", label: " + label
                    + ", value: " + value
                    + ", screenView: " + screenName + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEvent(Context context , String category, String action, String label, String screenName) {
        try {
            Tracker EventTracker = GoogleAnalytics.getInstance(context).newTracker(GA_TRACKER_NO);
            EventTracker.setScreenName(screenName);
            EventTracker.enableAdvertisingIdCollection(true);
            EventTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void skipScreenTracking() {
        Logger2.log("OLD_GA - GATools.sendScreenTracker(): Skip");
    }
}
