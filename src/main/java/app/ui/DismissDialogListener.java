/*
 * Does nothing on click, leaving any dismissal to the dialog itself.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener{
    //關閉Alert Dialog
    @Override
    public void onClick(DialogInterface dialog, int which){
    }
}
