package app.ui;

import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {
    public final SecondBookCaseFragment dialog;

    public DismissClickListener2(SecondBookCaseFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The field named dialog holds the fragment. Its own dialog field is what gets dismissed.
        dialog.dialog.dismiss();
    }
}
