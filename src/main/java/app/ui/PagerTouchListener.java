package app.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on the reader's chapter pagers; touches are not consumed here, so they reach the chapter's
 * page.
 */
public final class PagerTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
