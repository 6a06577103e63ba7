package app.ui;

import android.view.View;

/**
 * Attached to the logout text. A tap performs no action.
 */
public final class LogoutClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // do nothing
    }
}
