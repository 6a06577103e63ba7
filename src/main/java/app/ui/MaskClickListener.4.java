package app.ui;

import android.view.View;

/**
 * Setting this listener makes the mask clickable, so taps stop at it.
 */
public final class MaskClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {

    }
}
