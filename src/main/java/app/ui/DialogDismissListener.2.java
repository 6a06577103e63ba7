package app.ui;

import android.content.DialogInterface;

/**
 * Dismissing the dialog requires no follow-up work at all.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
