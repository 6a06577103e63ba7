/*
 * Dismisses the fragment's dialog on each click, reading the dialog field when the click happens
 * rather than at construction.
 */
package app.ui;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final SecondBookCaseFragment fragment;

    public DismissClickListener(SecondBookCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dialog.dismiss();
    }
}
