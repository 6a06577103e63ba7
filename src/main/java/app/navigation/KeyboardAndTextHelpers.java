/*
 * Static helpers for integer scaling, hiding the soft keyboard, building and logging strings,
 * coloring a button, and turning small int codes into constant names. The string builders either
 * start from a prefix or a capacity or extend a caller's builder in place. Each name lookup
 * returns the text "null" for codes it does not list.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.fragment.app.Fragment;


public final class KeyboardAndTextHelpers {
    /**
     * Multiplies before dividing, and int division truncates toward zero; for example, value 7,
     * numerator 3, denominator 2 and offset 1 give 21 / 2 = 10, plus 1 = 11. A zero denominator
     * throws ArithmeticException, and a large product wraps.
     */
    public static int scaleAndOffset(int value, int numerator, int denominator, int offset) {
        return (value * numerator) / denominator + offset;
    }

    /**
     * The keyboard is hidden for the view's window token; the new Handler binds to the calling
     * thread's Looper, so the constructor throws on a thread without one.
     */
    public static Handler hideKeyboardAndNewHandler(View view, InputMethodManager inputMethodManager, int flags) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), flags);
        return new Handler();
    }

    public static String concat(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static String concat(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    public static String concat(String prefix, int first, String separator, int second) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }

    /**
     * The fragment is appended through its toString(), or as "null" when it is null.
     */
    public static String concat(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String concat(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    public static String appendToString(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * A null message appends the text "null".
     */
    public static String appendMessage(Throwable error, StringBuilder builder) {
        builder.append(error.getMessage());
        return builder.toString();
    }

    public static StringBuilder newBuilder(String prefix, int first, String separator, int second, String suffix) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix);
    }

    public static StringBuilder newBuilder(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /**
     * colorId is a color resource id resolved through the context's Resources; an unknown id
     * throws Resources.NotFoundException.
     */
    public static void colorButton(Context activity, int colorId, Button button) {
        button.setTextColor(activity.getResources().getColor(colorId));
    }


    public static void logDebug(String prefix, int value, String tag) {
        Log.d(tag, new StringBuilder(prefix).append(value).toString());
    }

    /**
     * For example, 4 gives "SOURCE"; only codes 1 to 6 have names.
     */
    public static String decodeStageName(int stage) {
        if (stage == 1) {
            return "INITIALIZE";
        }
        if (stage == 2) {
            return "RESOURCE_CACHE";
        }
        if (stage == 3) {
            return "DATA_CACHE";
        }
        if (stage == 4) {
            return "SOURCE";
        }
        if (stage == 5) {
            return "ENCODE";
        }
        if (stage == 6) {
            return "FINISHED";
        }
        return "null";
    }

    public static String ntlmStateName(int state) {
        if (state == 1) {
            return "UNINITIATED";
        }
        if (state == 2) {
            return "CHALLENGE_RECEIVED";
        }
        if (state == 3) {
            return "MSG_TYPE1_GENERATED";
        }
        if (state == 4) {
            return "MSG_TYPE2_RECEVIED";
        }
        if (state == 5) {
            return "MSG_TYPE3_GENERATED";
        }
        if (state == 6) {
            return "FAILED";
        }
        return "null";
    }

    public static String partName(int part) {
        if (part == 1) {
            return "HEADER";
        }
        if (part == 2) {
            return "BODY";
        }
        return "null";
    }
}
