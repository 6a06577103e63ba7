package app.ui;

import android.view.View;

/**
 * This does nothing, so a view using it takes taps without reacting.
 */
public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
