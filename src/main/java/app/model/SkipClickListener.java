/*
 * Skip-button listener that dismisses the instruction dialog from any page, unlike the confirm
 * listener.
 */
package app.model;

import android.view.View;

public final class SkipClickListener implements View.OnClickListener {

    public final InstructionDialogFragment mFragment;
    public SkipClickListener(InstructionDialogFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        mFragment.dismiss();
    }
}
