/*
 * Focus listener that reads fragment.titleEdit. Gaining focus hides the fragment's insertLayout,
 * and when the title is empty or only whitespace, it logs whether focus arrived or left.
 */
package app.ui;

import android.util.Log;
import android.view.View;

/**
 * 章節名稱框的焦點監聽：取得焦點時隱藏插入面板，名稱為空時記錄焦點狀態。
 */
public final class ChapterNameFocusListener implements View.OnFocusChangeListener {
    public final StickyNoteEditFragment fragment;

    public ChapterNameFocusListener(StickyNoteEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        StickyNoteEditFragment fragment = this.fragment;
        // Losing focus leaves insertLayout as it is.
        if (hasFocus) {
            fragment.insertLayout.setVisibility(View.GONE);
        }
        String input = fragment.titleEdit.getText().toString();
        // Because of trim, a title of only spaces counts as empty for the log calls.
        if (input.trim().length() == 0) {
            if (hasFocus) {
                Log.d("EdCreToolStNotesEd", "FocusChangeListener 選取章節名稱");// 焦點游標在章節名

            } else {
                Log.d("EdCreToolStNotesEd", "FocusChangeListener 離開章節名稱");// 焦點游標離開章節名
            }
        }
    }
}
