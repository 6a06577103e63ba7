package app.ui;

import android.view.View;

/**
 * Setting this listener makes the mask clickable, so taps on it stop there.
 */
public final class SearchNoOpClickListener implements View.OnClickListener {
    @Override public final void onClick(View view) {
        // do nothing for blocking tap
    }
}
