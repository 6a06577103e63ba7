/*
 * Runs on a thread started by AvatarUrlThread and posts AvatarPicassoRunnable to the UI thread, or
 * does nothing if the fragment is detached.
 */
package app.ui;

import android.app.Activity;

// 切回 UI 執行緒顯示大頭貼
final class AvatarShowRunnable implements Runnable{
	final AvatarUrlThread urlThread;
	AvatarShowRunnable(AvatarUrlThread t){
		urlThread = t;
	}
	public void run(){
		Activity activity = urlThread.startRunnable.loadRunnable.fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new AvatarPicassoRunnable(this));
		}
	}
}
