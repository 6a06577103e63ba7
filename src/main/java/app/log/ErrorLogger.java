package app.log;

import android.util.Log;

/**
 * Records errors that the app recovers from: logged at error level with the calling thread.
 */
public final class ErrorLogger {
    public static void log(String msg) {
        Log.e("ccstore.error", "[" + Thread.currentThread().getName() + "] " + msg);
    }

    public static void report(String msg) { log(msg); }
}
