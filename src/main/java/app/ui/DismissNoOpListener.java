/*
 * Dismiss listener that takes no action when a dialog closes.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissNoOpListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(final DialogInterface dialog) {
    }
}
