/*
 * Handles a click on a tag item. The view's tag string becomes the new bookId, the tab index and
 * current section are saved into the app, the mask and loading view are shown, and the detail page
 * refreshes. Nothing happens when the adapter has no listener.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.app.App;

import app.ui.BookDetailFragment.DetailSection;
import app.ui.BookDetailFragment.DetailSection.DetailItemOwner;
import app.ui.BookDetailFragment.DetailSection.DetailItemOwner.DetailItemListener;
import util.ChapterTextHelper;

public final class TagClickListener implements View.OnClickListener {
    public final DivItemAdapter holder;

    public TagClickListener(DivItemAdapter tagsAdapter) {
        this.holder = tagsAdapter;
    }

    @Override
    public final void onClick(View v) {
        DivItemAdapter adapter = holder;
        if (adapter.listener != null) {
            String tag = (String) v.getTag();

            // The cast requires the listener to be a DetailItemListener, and any other type throws
            // ClassCastException.
            DetailItemOwner fragment = ((DetailItemListener) adapter.listener).owner;
            BookDetailFragment outerFragment = fragment.owner.outer;
            // parseInt throws NumberFormatException when tabIndexText is not a whole number,
            // before bookId changes.
            outerFragment.app.tabIndex = Integer.parseInt(outerFragment.tabIndexText);

            DetailSection fragment2 = fragment.owner;
            App app = fragment2.outer.app;
            app.currentSection = fragment2.captured;
            app.bookId = ChapterTextHelper.concat(tag, "");

            BookDetailFragment body = fragment2.outer;
            body.app.homeMask.setVisibility(View.VISIBLE);
            body.app.loadingView.setVisibility(View.VISIBLE);
            BookDetailFragment.refreshDetail(body, body.context);
        }
    }
}
