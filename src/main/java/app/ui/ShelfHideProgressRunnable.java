/*
 * Hides the app-wide loading view when run, and only if it is visible. It changes a view, so it
 * must run on the UI thread.
 */
package app.ui;

import android.view.View;

public final class ShelfHideProgressRunnable implements Runnable {
    public final SecondBookCaseFragment owner;

    public ShelfHideProgressRunnable(SecondBookCaseFragment secondBookCaseFragment) {
        owner = secondBookCaseFragment;
    }

    @Override
    public void run() {
         /*loading 消失*/
        if (com.galmebex.ccstore.app.App.instance.loadingView.getVisibility() == View.VISIBLE) {
            com.galmebex.ccstore.app.App.instance.loadingView.setVisibility(View.GONE);
        }
    }
}
