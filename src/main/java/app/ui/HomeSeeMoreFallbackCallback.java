/*
 * Empty-result callback that only writes a debug log line when no data comes back.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class HomeSeeMoreFallbackCallback implements OkHttpTask.EmptyResultCallback {
    @Override
    public final void onEmptyResult() {
        Log.d("HomeSeeMore", "取不到資料或回傳是 null 要做的事情");
    }
}
