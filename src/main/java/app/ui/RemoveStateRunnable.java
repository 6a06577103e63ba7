/*
 * Returns the bookshelf to its edit-ready state: every shelf row is redrawn, the edit panel shows,
 * the finish button hides and the edit button label is reset.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.app.App;

public final class RemoveStateRunnable implements Runnable {
	public final ShelfTask holder;

	public RemoveStateRunnable(ShelfTask holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		ShelfTask h = holder;
		App app = h.owner.app;
		app.cloudAdapter.notifyItemRangeChanged(0, app.shelfList.length());
		h.owner.app.editPanel.setVisibility(View.VISIBLE);
		h.owner.app.finishButton.setVisibility(View.GONE);
		h.owner.app.editButton.setText("移除");
	}
}
