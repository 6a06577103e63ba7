/*
 * Handles a dialog button press by writing one debug log line, and does nothing with the dialog or
 * the button that was pressed.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

/**
 *  dialog的點擊事件
 */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d("EditorChapter", "20201112 OK");
    }
}
