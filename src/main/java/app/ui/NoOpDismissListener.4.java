package app.ui;

import android.content.DialogInterface;

/**
 * Dismiss listener with an empty body. Dismissal triggers nothing.
 */
public final class NoOpDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
