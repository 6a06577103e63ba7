/*
 * Back button handler for a BookCategoryFragment that counts presses in shared app state and calls
 * the activity's onBackPressed only on the first counted press while clicks are enabled.
 */
package app.ui;

import android.view.View;

public final class BackPressClickListener2 implements View.OnClickListener {

    public final BookCategoryFragment fragment;

    public BackPressClickListener2(BookCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The count rises on every click, even while clicks are disabled, so once it passes 1,
        // later clicks do nothing while it stays above 1.
        fragment.app.backPressCount++;
        if (fragment.app.clickEnabled && fragment.app.backPressCount == 1) {
            fragment.getActivity().onBackPressed();
        }
    }
}
