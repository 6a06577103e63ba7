package app.ui;

import android.app.Dialog;
import android.view.View;

//   Dismisses a custom dialog when its button is clicked.
public final class DismissDialogListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog passed in at construction when its button is tapped.
        dialog.dismiss();
    }

}
