/*
 * On the cancel tap, logs a fixed prefix with labels[0] and dismisses the dialog. labels must hold
 * at least one entry, or the click throws before the dismiss.
 */
package app.ui;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import app.model.PageType;

public final class PermissionCancelClickListener implements View.OnClickListener {
    public final String[] labels;
    public final Dialog dialog;

    public PermissionCancelClickListener(String[] labels, Dialog dialog) {
        this.labels = labels;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Log.e("selected RadioButton->", "\u53d6\u6d88 " + labels[0]);
        dialog.dismiss();
    }

}
