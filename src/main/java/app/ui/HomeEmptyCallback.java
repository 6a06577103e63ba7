/*
 * Handles an empty or null result by only writing a debug log line.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class HomeEmptyCallback implements OkHttpTask.EmptyResultCallback {

    @Override
    public void onEmptyResult() {
        Log.d("HomeFragment", "取不到資料或回傳是 null 要做的事情");
    }
}
