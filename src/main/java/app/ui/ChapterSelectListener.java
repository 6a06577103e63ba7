/*
 * Dialog button handler that marks only the App's current book for deletion and deletes it.
 * selectedBookIds is replaced with a one-item list before deleteSelected(true) runs, so earlier
 * selections are dropped.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class ChapterSelectListener
        implements
        DialogInterface.OnClickListener {
    private final SecondBookCaseFragment fragment;

    public ChapterSelectListener(SecondBookCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ArrayList<String> selectedChapter = new ArrayList<>();
        selectedChapter.add(fragment.app.bookId);
        fragment.app.selectedBookIds = selectedChapter;

        fragment.deleteSelected(true);
    }
}
