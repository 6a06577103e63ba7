/*
 * Handles the two buttons of a book dialog on SecondBookCaseFragment. "Y" shows the loading view,
 * then fetches shelf data if logged in or opens the sort page. Any other choice deletes just the
 * current book. The dialog is dismissed either way.
 */
package app.ui;

import android.view.View;

import java.util.ArrayList;

public final class ChoiceClickListener implements View.OnClickListener {
    public final SecondBookCaseFragment owner;
    public final String choice;

    public ChoiceClickListener(SecondBookCaseFragment owner, String choice) {
        this.owner = owner;
        this.choice = choice;
    }

    @Override
    public void onClick(View view) {
        if (choice.equals("Y")) {
            owner.app.loadingView.setVisibility(View.VISIBLE);
            if (owner.app.isLoggedIn(owner.getActivity())) {
                owner.fetchShelfProduct(owner.getContext());
            } else {
                owner.openSortPage();
            }
        } else {
            // This replaces app.selectedBookIds with a one-element list, so deleteSelected sees
            // only currentBookId.
            ArrayList<String> selectList = new ArrayList<>();
            selectList.add(owner.app.currentBookId);
            owner.app.selectedBookIds = selectList;
            owner.deleteSelected(Boolean.FALSE);
        }
        owner.dialog.dismiss();
    }
}
