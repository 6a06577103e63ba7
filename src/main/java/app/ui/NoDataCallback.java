/*
 * Logs a debug message when an OkHttpTask request returns no data; nothing else happens.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class NoDataCallback implements OkHttpTask.EmptyResultCallback {
    @Override
    public void onEmptyResult() {
        Log.d("SecBookCaseReadiRec", "取不到資料或回傳是 null 要做的事情");
    }
}
