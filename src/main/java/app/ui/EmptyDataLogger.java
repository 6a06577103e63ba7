/*
 * Empty-result callback that only writes a debug log line under the HomeAdapter tag.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class EmptyDataLogger implements OkHttpTask.EmptyResultCallback {
    public EmptyDataLogger() {
    }

    @Override
    public void onEmptyResult() {
        Log.d("HomeAdapter", "取不到資料或回傳是 null 要做的事情");
    }
}
