/*
 * Logs a debug message under the HomeAdapter tag when a request returns no data, and does nothing
 * else.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class NullResultCallback2 implements OkHttpTask.EmptyResultCallback {
    @Override
    public final void onEmptyResult() {
        Log.d("HomeAdapter", "取不到資料或回傳是 null 要做的事情");
    }
}
