/*
 * When the dialog is dismissed, reloads the article list of the fragment held by the owning
 * EditorActionCallback and writes a debug log entry.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

public final class EditorDismissListener implements DialogInterface.OnDismissListener {
    public final EditorActionCallback owner;

    public EditorDismissListener(EditorActionCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        EditorChapterFragment.loadArticleList(owner.fragment);
        Log.d("EditorChapter", "20201112 點擊灰色部分");
    }
}
