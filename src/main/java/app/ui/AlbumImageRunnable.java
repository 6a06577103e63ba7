/*
 * First hop of the album-pick chain: from a background thread it posts AlbumImageLoadRunnable to
 * the UI thread, and stops silently if the fragment has no activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

// 處理相簿選取結果
final class AlbumImageRunnable implements Runnable{
	final Intent intent;
	final WriterModifyFragment fragment;
	AlbumImageRunnable(WriterModifyFragment f, Intent is){
		fragment=f;
		intent=is;
	}
	public void run(){
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new AlbumImageLoadRunnable(this));
		}
	}
}
