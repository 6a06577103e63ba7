/*
 * Confirm-button listener bound to one instruction dialog; taps on pages before index 2 are
 * ignored, and on that page they dismiss it.
 */
package app.model;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {

    public final InstructionDialogFragment mFragment;
    public ConfirmClickListener(InstructionDialogFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only the third page closes the dialog
        if (mFragment.pager.getCurrentItem() == 2) {
            mFragment.dismiss();
        }
    }
}
