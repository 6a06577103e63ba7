/*
 * Handles a tap on a shelf cover by reading is_shelf from the app's book info, reached through the
 * runnable's task chain. Only the exact string Y opens the work: the loading view is shown and the
 * chapter list is requested. Any other value shows a toast saying the work is off the shelf.
 */
package app.ui;

import android.view.View;

import org.json.JSONException;

public final class ShelfCoverClickListener implements View.OnClickListener {
    private final CoverBindRunnable runnable;

    public ShelfCoverClickListener(CoverBindRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View view) {
        try {
            boolean isShelf = runnable.bindTask.cloudSync.app.bookInfo.get("is_shelf")
                    .toString().equals("Y");
            if (isShelf) {
                // The loading view is shown before the request starts, so it stays up while the
                // chapter list loads.
                runnable.bindTask.cloudSync.app.loadingView.setVisibility(View.VISIBLE);
                BookCaseCloudSync.requestChapterList(runnable.bindTask.cloudSync,
                        runnable.bindTask.cloudSync.activity); // 取得章節列表
            } else {
                runnable.bindTask.cloudSync.app
                        .showToast("此作品已下架");
            }
        } catch (JSONException exception) {
            // A missing is_shelf key is treated as not on the shelf.
            exception.printStackTrace();
            runnable.bindTask.cloudSync.app
                    .showToast("此作品已下架");
        }
    }
}
