/*
 * Runs on the thread started by AlbumImageLoadRunnable and posts ShowAlbumBitmapRunnable to the UI
 * thread, unless the fragment has no activity.
 */
package app.ui;

import android.app.Activity;

// 切回 UI 執行緒處理相簿圖片
final class DecodeAlbumRunnable implements Runnable{
	final AlbumImageLoadRunnable loadRunnable;
	DecodeAlbumRunnable(AlbumImageLoadRunnable r){
		loadRunnable=r;
	}
	public void run(){
		Activity activity = loadRunnable.albumRunnable.fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new ShowAlbumBitmapRunnable(this));
		}
	}
}
