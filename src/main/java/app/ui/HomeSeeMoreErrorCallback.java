/*
 * Logs a message when the see-more request returns no data or a null result.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class HomeSeeMoreErrorCallback implements OkHttpTask.EmptyResultCallback {
    @Override
    public final void onEmptyResult() {
        Log.d("HomeSeeMore_TopicNovel", "取不到資料或回傳是 null 要做的事情");
    }
}
