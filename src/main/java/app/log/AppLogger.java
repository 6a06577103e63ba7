/*
 * Sends messages to logcat under the tag ccstore.app; the short and alternative names forward to
 * the method for the same level.
 */
package app.log;

import android.util.Log;

/**
 * Logs app-level events to logcat, at the level the method names.
 */
public final class AppLogger {
    static final String TAG = "ccstore.app";

    /**
     * String.valueOf turns a null message into the text "null", so Log always gets a string.
     */
    public static void error(String msg) { Log.e(TAG, String.valueOf(msg)); }
    public static void e(String msg) { error(msg); }
    public static void warn(String msg) { Log.w(TAG, String.valueOf(msg)); }
    public static void log(String msg) { Log.i(TAG, String.valueOf(msg)); }
    public static void info(String msg) { log(msg); }
    public static void logMessage(String msg) { log(msg); }
    public static void debug(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void d(String msg) { debug(msg); }
    public static void trace(String msg) { Log.v(TAG, String.valueOf(msg)); }
}
