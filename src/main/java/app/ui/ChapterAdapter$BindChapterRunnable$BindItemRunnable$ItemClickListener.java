/*
 * Forwards a tap on a chapter row to the adapter's onChapterClick, passing the adapter position
 * held by the bind runnable that attached this listener during binding.
 */
package app.ui;

import android.view.View;

public final class ChapterAdapter$BindChapterRunnable$BindItemRunnable$ItemClickListener implements View.OnClickListener {
    public final ChapterAdapter$BindChapterRunnable$BindItemRunnable bindItem;

    public ChapterAdapter$BindChapterRunnable$BindItemRunnable$ItemClickListener(final ChapterAdapter$BindChapterRunnable$BindItemRunnable bindItem) {
        this.bindItem = bindItem;
    }

    @Override
    public final void onClick(final View view) {
        this.bindItem.parent.adapter.onChapterClick(this.bindItem.parent.position);
    }
}
