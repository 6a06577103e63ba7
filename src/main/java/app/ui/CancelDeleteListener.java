/*
 * Closes the given delete confirmation dialog when its cancel button is tapped, without sending
 * any request.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class CancelDeleteListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelDeleteListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
