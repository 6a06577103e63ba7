package app.ui;

import android.content.DialogInterface;

/**
 * No action needed; the dialog closes itself on button press.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
