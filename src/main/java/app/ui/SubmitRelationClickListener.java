/*
 * Save-button handler for RoleEditFragment. It hides the keyboard for the fragment's root view and
 * defers checking and submission to SubmitRelationRunnable.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * On a save tap, SubmitRelationRunnable is posted to run after app.clickDelay ms.
 */
public final class SubmitRelationClickListener implements View.OnClickListener {
    public final RoleEditFragment fragment;

    public SubmitRelationClickListener(RoleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The delay is read from app.clickDelay at tap time. Each tap posts its own runnable,
        // since nothing here blocks repeated taps.
        KeyboardAndTextHelpers.hideKeyboardAndNewHandler(this.fragment.rootView, imm, 0).postDelayed(new SubmitRelationRunnable(this), this.fragment.app.clickDelay);
    }
}
