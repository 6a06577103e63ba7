/*
 * Returning false lets the touched view and its parents still handle each event as usual.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Leaves every touch event unconsumed.
 */
public final class ConsumeTouchListener implements View.OnTouchListener {
    @Override public boolean onTouch(View v, MotionEvent event) { return false; }
}
