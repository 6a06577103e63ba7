package app.ui;

import android.content.DialogInterface;

//   Placeholder for on-dismiss listener.
public final class NoOpDismissListener implements DialogInterface.OnDismissListener {

    /**
     * Dismissing needs no cleanup, so this listener has no effect.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }

}
