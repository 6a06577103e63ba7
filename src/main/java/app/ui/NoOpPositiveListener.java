package app.ui;

import android.content.DialogInterface;

//   No-op listener for the dialog's confirm button.
public final class NoOpPositiveListener implements DialogInterface.OnClickListener {

    /**
     * No action is needed; the dialog closes itself after a button press.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
