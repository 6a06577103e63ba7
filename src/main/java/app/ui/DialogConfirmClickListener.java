/*
 * Confirms the dialog. It shows the loading view, then fetches the shelf product when the network
 * is available or opens the sort page when it is not. The dialog is dismissed last.
 */
package app.ui;

import android.view.View;

final class DialogConfirmClickListener implements View.OnClickListener {
    private final SecondBookCaseFragment fragment;

    DialogConfirmClickListener(SecondBookCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.app.loadingView.setVisibility(View.VISIBLE);
        if (fragment.app.isNetworkAvailable(fragment.getActivity())) {
            fragment.fetchShelfProduct(fragment.getContext());
        } else {
            fragment.openSortPage();
        }
        fragment.dialog.dismiss();
    }
}
