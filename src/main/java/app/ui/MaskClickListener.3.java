package app.ui;

import android.view.View;

/**
 * Attached to the role editor mask shown while requests run.
 */
public final class MaskClickListener implements View.OnClickListener {
    // Consumes clicks so the views under the mask stay untouched.
    @Override
    public final void onClick(View view) {
    }
}
