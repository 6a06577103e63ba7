/*
 * Closes the fragment's dialog on click. The dialog field is read at click time, so it must be set
 * by then.
 */
package app.ui;

import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {
    public final SecondBookCaseFragment fragment;

    public DismissClickListener2(SecondBookCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dialog.dismiss();
    }
}
