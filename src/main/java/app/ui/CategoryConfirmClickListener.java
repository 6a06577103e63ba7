/*
 * Confirms a category rename typed into a dialog. Blank input shows a toast and leaves the dialog
 * open. Otherwise the keyboard is hidden, and after a delay the adapter's fetchGroups is called
 * with an "edit" request for that row, then the dialog is closed.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class CategoryConfirmClickListener implements View.OnClickListener {
    public final EditCategoryAdapter adapter;
    public final EditText editText;
    public final int position;
    public final Dialog dialog;

    public CategoryConfirmClickListener(EditCategoryAdapter editCategoryAdapter, EditText editText, int index, Dialog dialog) {
        this.adapter = editCategoryAdapter;
        this.editText = editText;
        this.position = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // trim makes input of only whitespace count as empty, so "   " is rejected the same as "".
        if (this.editText.getText().toString().trim().equals("")) {
            this.adapter.app.showToast("請輸入類別");
            return;
        }
        // The system service is looked up through the adapter's activity so the helper can hide
        // the soft keyboard for the adapter's currentView.
        InputMethodManager inputMethodManager = (InputMethodManager) this.adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Waits app.clickDelay (with no extra 200 ms here), then sends an "edit" for
        // groupIds[position] with the trimmed text and dismisses the dialog.
        KeyboardAndTextHelpers.hideKeyboardAndNewHandler(this.adapter.currentView, inputMethodManager, 0).postDelayed(new Runnable() {
            @Override
            public final void run() {
                EditCategoryAdapter adapter = CategoryConfirmClickListener.this.adapter;
                Context context = adapter.context;
                // position is fixed at construction, so groupIds[position] must still exist when
                // this runs. The text is read again here, so edits made during the delay are what
                // gets sent.
                EditCategoryAdapter.fetchGroups(CategoryConfirmClickListener.this.position, context, adapter, "edit", adapter.groupIds[CategoryConfirmClickListener.this.position], CategoryConfirmClickListener.this.editText.getText().toString().trim());
                CategoryConfirmClickListener.this.dialog.dismiss();
            }
        }, this.adapter.app.clickDelay);
    }
}
