/*
 * Closes the add-category dialog without sending anything when its cancel button is tapped.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class CancelCategoryClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelCategoryClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
