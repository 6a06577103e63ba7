package app.ui;

import android.view.View;

/**
 * Click listener that does nothing. Attaching it still makes the view clickable.
 */
public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
