package app.ui;

import android.view.View;

/**
 * This click listener does nothing, so clicks on its view have no effect.
 */
public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
    }
}
