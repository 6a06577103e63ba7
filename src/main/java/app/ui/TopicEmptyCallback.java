/*
 * Handles an empty or null result by writing a debug log line only.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class TopicEmptyCallback implements OkHttpTask.EmptyResultCallback {
	@Override
	public void onEmptyResult() {
		Log.d("Topic_T_Adapter", "取不到資料或回傳是 null 要做的事情");
	}
}
