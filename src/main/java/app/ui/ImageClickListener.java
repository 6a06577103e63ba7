/*
 * Passes a click on a chapter row's image area on to the row layout's listener, which
 * ChapterBindRunnable sets to OpenChapterListener. Both areas therefore act the same.
 */
package app.ui;

import android.view.View;

public final class ImageClickListener implements View.OnClickListener {
    public final ChapterBindRunnable runnable;

    public ImageClickListener(ChapterBindRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        BookChapterAdapter2.ChapterViewHolder holder =
            (BookChapterAdapter2.ChapterViewHolder) this.runnable.runner.holder;

        holder.rowLayout.callOnClick();
    }
}
