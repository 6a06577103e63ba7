/*
 * Observes the editor's auto-save countdown and copies each value into the fragment. When the
 * count reaches 300, it resets the countdown, sets the save marker and submits the article with
 * action "save".
 */
package app.ui;

import android.util.Log;

import androidx.lifecycle.Observer;

public final class AutoSaveObserver implements Observer {
    public final EditorChapterFragment fragment;

    public AutoSaveObserver(EditorChapterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object obj) {
        final Integer integer = (Integer) obj;
        final EditorChapterFragment ecFragment = fragment;
        try {
            Log.d("EditorChapter", "observe " + integer);
            ecFragment.autoSaveCountdown = integer;
            // Only exactly 300 triggers a save, so 299 or 301 only update the stored countdown. A
            // null value throws at intValue, and the catch just logs it.
            if (integer.intValue()!=300) {
                return;
            }

            // The reset runs before submitArticle, so the countdown has already restarted even if
            // the submit throws.
            ecFragment.autoSaveViewModel.reset();
            ecFragment.autoSaveCountdown = Integer.valueOf(-1);

            ecFragment.saveMarker = "sample20210406";

            Log.d("EditorChapter", "observe 等於 300 秒了，要儲存並 reset " + integer);
            ecFragment.submitArticle(1, "save");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("EditorChapter", "observe initAutoSave exception");
        }
    }
}
