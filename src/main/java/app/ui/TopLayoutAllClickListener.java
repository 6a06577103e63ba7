/*
 * Empty click handler; setting any click listener makes the view clickable, so taps stop there.
 */
package app.ui;

import android.view.View;

public final class TopLayoutAllClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // do nothing
    }
}
