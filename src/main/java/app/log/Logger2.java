package app.log;

import android.util.Log;

/**
 * The app's debug log: every message goes to logcat under one tag, at the level the method names.
 */
public final class Logger2 {
    static final String TAG = "ccstore";

    public static void error(String msg) { Log.e(TAG, String.valueOf(msg)); }
    public static void e(String msg) { error(msg); }
    public static void logError(String msg) { error(msg); }
    public static void warn(String msg) { Log.w(TAG, String.valueOf(msg)); }
    public static void log(String msg) { Log.i(TAG, String.valueOf(msg)); }
    public static void info(String msg) { log(msg); }
    public static void record(String msg) { log(msg); }
    public static void debug(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void d(String msg) { debug(msg); }
}
