package app.ui;

import android.view.View;

final class DialogConfirmClickListener implements View.OnClickListener {
    private final SecondBookCaseFragment dialog;

    DialogConfirmClickListener(SecondBookCaseFragment dialog) {
        this.dialog = dialog;
    }

    /**
     * The loading view is shown before branching. Offline, the sort page opens instead, and the
     * dialog closes in both cases.
     */
    @Override
    public void onClick(View view) {
        final SecondBookCaseFragment onDialogClickListener = dialog;
        onDialogClickListener.app.loadingView.setVisibility(View.VISIBLE);
        if (onDialogClickListener.app.isNetworkAvailable(onDialogClickListener.getActivity())) {
            onDialogClickListener.fetchShelfProduct(onDialogClickListener.getContext());
        } else {
            onDialogClickListener.openSortPage();
        }
        onDialogClickListener.dialog.dismiss();
    }
}
