/*
 * Runs when a request yields no data, and only writes a debug log line.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class NoDataCallback2 implements OkHttpTask.EmptyResultCallback {
    @Override
    public final void onEmptyResult() {
        Log.d("HomeSeeMore_TopicNovel", "取不到資料或回傳是 null 要做的事情");
    }
}
