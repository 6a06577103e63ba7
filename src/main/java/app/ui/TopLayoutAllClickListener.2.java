package app.ui;

import android.view.View;

/**
 * Setting this listener makes the view clickable, so taps stop at it.
 */
public final class TopLayoutAllClickListener implements View.OnClickListener {

    @Override
    public void onClick ( View v )
    {

    }

}
