/*
 * Started on a background thread at the end of initHandler; it posts FillProfileRunnable to the UI
 * thread, or stops if the fragment is detached.
 */
package app.ui;

import android.app.Activity;

// 切回 UI 執行緒填入作家資料
final class LoadProfileRunnable implements Runnable{
	final WriterModifyFragment fragment;
	LoadProfileRunnable(WriterModifyFragment f){
		fragment=f;
	}
	public void run(){
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new FillProfileRunnable(this));
		}
	}
}
