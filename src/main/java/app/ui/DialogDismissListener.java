package app.ui;

import android.content.DialogInterface;

/**
 * Clears app.isDialogShowing on any button; the which argument is ignored.
 */
public final class DialogDismissListener
         implements DialogInterface.OnClickListener {

    public final HomeFragment2 owner;

    public DialogDismissListener(HomeFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.app.isDialogShowing = false;
    }
}
