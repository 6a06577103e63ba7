package app.ui;

import android.content.DialogInterface;

/**
 * Lets a dialog button close the dialog with no other action.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
