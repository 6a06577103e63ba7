/*
 * Pressing the dialog's button clears app.isDialogShowing, so code checking that flag sees no
 * dialog open any more.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogShowingResetListener
         implements DialogInterface.OnClickListener {

    public final HomeFragment owner;

    public DialogShowingResetListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.app.isDialogShowing = false;
    }
}
