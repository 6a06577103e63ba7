package app.ui;

import android.view.View;

/**
 * A click listener makes the mask clickable, so taps stop at it instead of reaching views below.
 */
public final class MaskClickListener implements View.OnClickListener
{

    @Override
    public final void onClick(View mask) {

    }
}
