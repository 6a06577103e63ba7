/*
 * Dialog click handler whose onClick does nothing with the dialog or the button.
 */
package app.ui;

import android.content.DialogInterface;

public final class NoOpDialogListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
