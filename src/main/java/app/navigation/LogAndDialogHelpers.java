package app.navigation;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

/**
 * Static helpers that bundle short call sequences (log lines, builders, a dialog's button
 * colours); none of them keeps state between calls.
 */
public final class LogAndDialogHelpers {
    /** A Bundle holding one text value. */
    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** Colours button, then returns dialog's button which, for the next call. */
    public static Button colorButtonThenGet(Context context, int colorId, Button button, AlertDialog dialog, int which) {
        button.setTextColor(context.getResources().getColor(colorId));
        return dialog.getButton(which);
    }

    public static String appendToString(StringBuilder builder, String first, String separator, String second) {
        return builder.append(first).append(separator).append(second).toString();
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /** Logs prefix followed by the error, with its stack trace. */
    public static void logError(String prefix, Throwable error) {
        Log.e("ccstore", prefix + error, error);
    }

    public static void logDebug(String prefix, String value, String tag) {
        Log.d(tag, prefix + value);
    }

    /** Appends flag and suffix to builder and logs what the builder now holds. */
    public static void appendAndLog(StringBuilder builder, boolean flag, String suffix, String tag) {
        builder.append(flag).append(suffix);
        Log.d(tag, builder.toString());
    }

    public static String valueOf(int value) {
        return String.valueOf(value);
    }
}
