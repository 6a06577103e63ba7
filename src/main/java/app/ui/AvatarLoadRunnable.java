/*
 * Started on a background thread by init; it moves the avatar load to the UI thread through
 * AvatarStartRunnable, unless the fragment is detached.
 */
package app.ui;

import android.app.Activity;

// 載入目前大頭貼的起點
final class AvatarLoadRunnable implements Runnable{
	final WriterModifyFragment fragment;
	AvatarLoadRunnable(WriterModifyFragment f){
		fragment=f;
	}
	public void run(){
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new AvatarStartRunnable(this));
		}
	}
}
