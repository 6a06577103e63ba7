/*
 * Small static helpers that build strings, bundles and hash values, append to a caller's
 * StringBuilder before logging or showing the text, and map small int codes to constant names. The
 * name lookups return the four-letter string "null", not a null reference, for any code they do
 * not list.
 */
package app.navigation;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


public final class BundleAndLogHelpers {

    /**
     * Int arithmetic wraps on overflow; for example, "a".hashCode() is 97, so offset 3 and factor
     * 31 give (97 + 3) * 31 = 3100.
     */
    public static int scaledHash(String text, int offset, int factor) {
        return (text.hashCode() + offset) * factor;
    }

    /**
     * If both keys are equal, the second value replaces the first.
     */
    public static Bundle bundleOf(String firstKey, String firstValue, String secondKey, String secondValue) {
        Bundle bundle = new Bundle();
        bundle.putString(firstKey, firstValue);
        bundle.putString(secondKey, secondValue);
        return bundle;
    }


    public static String concat(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * The caller's builder keeps the appended text, and the returned string includes whatever it
     * held before; for example, a builder holding "x" plus "a", "b", "c" and "d" gives "xabcd".
     */
    public static String appendToString(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder.toString();
    }

    public static StringBuilder newBuilder(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    public static void throwNull(int first, int second, Class type) {
        throw null;
    }


    /**
     * The builder is changed in place, so a later call on the same builder logs the earlier text
     * again.
     */
    public static void appendAndLog(StringBuilder builder, int value, String tag) {
        builder.append(value);
        Log.d(tag, builder.toString());
    }

    public static void appendAndLog(StringBuilder builder, String text, String tag) {
        builder.append(text);
        Log.d(tag, builder.toString());
    }

    public static void appendAndSetText(StringBuilder builder, String first, String second, TextView textView) {
        builder.append(first);
        builder.append(second);
        textView.setText(builder.toString());
    }

    /**
     * For example, 2 gives "SWITCH_TO_SOURCE_SERVICE", while 0 or 4 gives "null".
     */
    public static String runReasonName(int step) {
        if (step == 1) {
            return "INITIALIZE";
        }
        if (step == 2) {
            return "SWITCH_TO_SOURCE_SERVICE";
        }
        if (step == 3) {
            return "DECODE_DATA";
        }
        return "null";
    }

    public static String rankingRangeName(int ranking) {
        if (ranking == 1) {
            return "WeeklyRanking";
        }
        if (ranking == 2) {
            return "MonthlyRanking";
        }
        if (ranking == 3) {
            return "TotalRanking";
        }
        return "null";
    }

    public static String directionName(int direction) {
        if (direction == 1) {
            return "INBOUND";
        }
        if (direction == 2) {
            return "OUTBOUND";
        }
        return "null";
    }
}
