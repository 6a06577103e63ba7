/*
 * Empty-result callback for an HTTP task that only writes a debug log entry.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class CategoryPostHandler implements OkHttpTask.EmptyResultCallback {
    @Override
    public void onEmptyResult() {
        Log.d("MainActivity", "取不到資料或回傳是 null 要做的事情");
    }
}
