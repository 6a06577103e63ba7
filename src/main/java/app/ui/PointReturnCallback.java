/*
 * Runs when a point-return request gives no data or a null reply. It only writes a debug log
 * entry.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class PointReturnCallback implements OkHttpTask.EmptyResultCallback {
        public PointReturnCallback() {
        }

        @Override
        public final void onEmptyResult() {
            Log.d("MessageActPointReturn", "取不到資料或回傳是 null 要做的事情");
        }
    }
