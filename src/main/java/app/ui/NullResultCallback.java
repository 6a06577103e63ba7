/*
 * An empty-result callback for OkHttpTask that only writes one debug log line under the
 * MainActivity tag.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class NullResultCallback implements OkHttpTask.EmptyResultCallback {
    @Override
    public final void onEmptyResult() {
        Log.d("MainActivity", "取不到資料或回傳是 null 要做的事情");
    }
}
