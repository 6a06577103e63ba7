/*
 * A dialog button handler that only writes a debug log entry; it changes no app state.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Log.d("EditorChapter", "20201112 取消");
    }
}
