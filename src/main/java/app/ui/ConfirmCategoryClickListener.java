/*
 * Handles OK in the add-category dialog. Input that is empty after trimming only shows a toast and
 * leaves the dialog open; otherwise the untrimmed text goes to addGroup with action "add" and the
 * dialog closes.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

public final class ConfirmCategoryClickListener implements View.OnClickListener {
    public final AddCategoryClickListener listener;
    public final EditText text;
    public final Dialog dialog;

    public ConfirmCategoryClickListener(final AddCategoryClickListener listener, final EditText text, final Dialog dialog) {
        this.listener = listener;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // Whitespace-only input such as "  " counts as empty.
        if (this.text.getText().toString().trim().equals("")) {
            this.listener.fragment.app.showToast("請輸入類別");
        } else {
            final RoleEditCategoryFragment fragment = this.listener.fragment;
            fragment.getContext();
            RoleEditCategoryFragment.addGroup(fragment, "add", this.text.getText().toString());
            this.dialog.dismiss();
        }
    }
}
