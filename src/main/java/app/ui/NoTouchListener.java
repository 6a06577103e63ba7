/*
 * Returning false means no touch is ever consumed, so the view handles every event as usual.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public final class NoTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
