/*
 * Handles a click in a verification dialog. It reads options[0], logs which verification screen
 * matches, and dismisses the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.log.Logger2;

public final class VerificationDialogListener implements View.OnClickListener {
    public final String[] options;
    public final Dialog dialog;

    public VerificationDialogListener(String[] options, Dialog dialog) {
        this.options = options;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Matches only when options[0] is the same String instance as the literal. Literals are
        // interned, so an array built from these literals matches. If neither branch matches, the
        // dialog stays open.
        if (options[0] == "個人用戶") {
            Logger2.log("VerificationPersonal.newInstance()");
            dialog.dismiss();
        } else if (options[0] == "企業用戶") {
            Logger2.log("VerificationCompany.newInstance()");
            dialog.dismiss();
        }
    }
}
