/*
 * Static helpers for logging with one tag per severity, tinting a view's background while it is
 * pressed, and showing toasts. The touch helper installs an anonymous listener that reads the
 * view's background again at each event, so a background set after registration is still tinted.
 * _todo writes through logW, so its three lines all land under the warning tag.
 */
package com.galmebex.tools.snslogin._tmp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

@SuppressWarnings("WeakerAccess")
public class Misc {
    /**
     * One tag per level, so filtering the log on a single tag shows a single severity; each logX
     * method below uses only its matching tag.
     */
    private static final String LOG_TAG_D = "Dana-D";
    private static final String LOG_TAG_E = "Dana-E";
    private static final String LOG_TAG_I = "Dana-I";
    private static final String LOG_TAG_W = "Dana-W";

    /**
     * Banner lines of 48 repeated characters; _todo prints the exclamation line above and below
     * its message.
     */
    public static final String EXCLAMATION_48 = "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!";
    public static final String EQUAL_48 = "================================================";

    @Deprecated
    public static final boolean TO_DO_TRUE = true;
    @Deprecated
    public static final boolean TO_DO_FALSE = false;

    /**
     * Writes three warning lines: banner, message, banner. A null message is replaced by a fixed
     * placeholder text rather than printed as null.
     */
    @Deprecated
    public static void _todo(String s) {
        logW(EXCLAMATION_48);
        if (s != null) {
            logW("_todo(): " + s);
        } else {
            logW("_todo(): Todo.");
        }
        logW(EXCLAMATION_48);
    }

    public static void logD(String s) {
        Log.d(LOG_TAG_D, s);
    }

    public static void logE(String s) {
        Log.e(LOG_TAG_E, s);
    }

    public static void logI(String s) {
        Log.i(LOG_TAG_I, s);
    }

    public static void logW(String s) {
        Log.w(LOG_TAG_W, s);
    }

    /**
     * Falls back to 0x77000000 as the filter color when the caller gives none.
     */
    public static void registerSimpleOnTouchVisualEffect(View v) {
        registerSimpleOnTouchVisualEffect(v, 0x77000000);
    }

    /**
     * Replaces any touch listener already set on v, since a view holds only one. On press the
     * background is tinted with colorFilter in SRC_ATOP mode, which paints only over the
     * drawable's existing pixels; release or cancel removes the tint.
     */
    public static void registerSimpleOnTouchVisualEffect(View v, final int colorFilter) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getAction() is compared unmasked, so moves and extra-finger pointer events fall
                // to default and only cause the redraw below.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Drawable drawable = v.getBackground();
                        if (null != drawable) {
                            drawable.setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP);
                        }
                        else {
                            // A view with no background gets no effect; the press is only logged
                            // as an error.
                            logE("registerSimpleOnTouchVisualEffect(): drawable == null");
                        }
                        break;
                    }

                    // Cancel is handled like release so the tint is also cleared when the gesture
                    // is taken away, for example by a scrolling parent.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        Drawable drawable = v.getBackground();
                        if (null != drawable) {
                            drawable.clearColorFilter();
                        }
                        else {
                            logE("registerSimpleOnTouchVisualEffect(): drawable == null");
                        }
                        break;
                    }

                    default:
                        break;
                }
                // Redraws so the tint change shows at once instead of on the next unrelated draw.
                v.invalidate();
                // Returning false leaves the event unconsumed, so the view's own click and
                // long-click handling still runs after the tint.
                return false;
            }
        });
    }

    /**
     * Uses the long duration.
     */
    public static void showToast(Context context, String message) {
        showToast(context, message, true);
    }

    public static void showToast(Context context, String message,
                                 boolean isLengthLong) {
        Toast.makeText(context, message, isLengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
