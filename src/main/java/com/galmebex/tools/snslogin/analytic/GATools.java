package com.galmebex.tools.snslogin.analytic;

import android.app.Activity;
import android.util.Log;

/**
 * Old Google Analytics screen tracking of the login pages. Screen views are no longer sent to the
 * old property; the call only writes a log line.
 */
public class GATools {
    private static String trackingId;

    public static void setTrackingId(String id) {
        trackingId = id;
    }

    public static void sendScreenTracker(Activity activity, String screenName) {
        Log.d("GATools", "OLD_GA - GATools.sendScreenTracker(): Skip " + trackingId + " " + screenName);
    }
}
