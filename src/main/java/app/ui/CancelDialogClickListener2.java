/*
 * Dialog button listener that only logs a cancel message and takes no other action.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

public final class CancelDialogClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Log.d("UserInfoV1WriterMod", "取消");
    }
}
