/*
 * Posts work to the activity's UI thread that deletes every ChapterContent row whose Ordr is Y or
 * N from the app's chapter content store, then logs whether anything was removed.
 */
package app.ui;

import android.util.Log;

import app.store.ChapterContentStore;

import com.galmebex.ccstore.MainActivity;

public final class ChapterCacheCleaner implements Runnable {

    public final MainActivity activity;

    public ChapterCacheCleaner(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ChapterContentStore contentStore = activity.app.chapterContentStore;
                    boolean deleted = true;
                    try {
                        // delete returns the number of rows removed, so zero rows sets the flag
                        // false; an exception from delete is printed and leaves the flag true.
                        if (contentStore.db.delete("ChapterContent", "Ordr=\"Y\" or Ordr=\"N\"", null) <= 0) {
                            deleted = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("MainActivity", "20180720 : " + deleted);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
