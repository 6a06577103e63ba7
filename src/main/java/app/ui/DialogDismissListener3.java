/*
 * A dismiss listener that does nothing when the dialog closes.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogDismissListener3 implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {}
}
