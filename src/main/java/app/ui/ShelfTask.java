package app.ui;

import android.app.Activity;

/**
 * After a removal batch in the cloud shelf's delete mode: the edit bar (whose 取消 leaves the mode)
 * shows, and the delete bar is reset on the UI thread (RemoveStateRunnable).
 */
public final class ShelfTask implements Runnable {
    public final SecondBookCaseFragment owner;

    public ShelfTask(SecondBookCaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.app.editBar.setVisibility(android.view.View.VISIBLE);
        Activity activity = owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new RemoveStateRunnable(this));
        }
    }
}
