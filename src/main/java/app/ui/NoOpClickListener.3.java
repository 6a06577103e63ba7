package app.ui;

import android.view.View;

/**
 * A click handler that does nothing, used where a click must be consumed.
 */
public final class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener() {
        super();
    }

    @Override
    public final void onClick(final View view) {
    }
}
