/*
 * Holds a fragment and an image Uri; from a background thread it posts CameraUriLoadRunnable to
 * the UI thread, or stops if the fragment is detached.
 */
package app.ui;

import android.app.Activity;
import android.net.Uri;

// 處理以檔案路徑取得的圖片
final class CameraUriRunnable implements Runnable{
	final Uri uri;
	final WriterModifyFragment fragment;
	CameraUriRunnable(WriterModifyFragment f, Uri u){
		fragment=f;
		uri=u;
	}
	public void run(){
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new CameraUriLoadRunnable(this));
		}
	}
}
