/*
 * Closes the given dialog when the view it is attached to is clicked, logging a cancel message
 * first.
 */
package app.ui;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

public final class DialogDismissListener4 implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener4(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Log.e("UserInfoV1PayCurtRev", "取消 ");
        dialog.dismiss();
    }
}
