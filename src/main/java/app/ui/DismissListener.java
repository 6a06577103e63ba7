/*
 * A dialog dismiss listener that does nothing when the dialog closes.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public DismissListener() {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
