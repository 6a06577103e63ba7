/*
 * Click listener that dismisses the dialog it was built with; NotifyToggleListener uses it for the
 * dialog's cancel text.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * 關注作品 - Dialog取消按鈕監聽器
 */
public final class DialogCancelListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
