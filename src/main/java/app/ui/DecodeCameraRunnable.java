/*
 * Runs on the thread started by CameraUriLoadRunnable and posts ShowCameraImageRunnable to the UI
 * thread, unless the fragment has no activity.
 */
package app.ui;

import android.app.Activity;

final class DecodeCameraRunnable implements Runnable{
	final CameraUriLoadRunnable loadRunnable;
	DecodeCameraRunnable(CameraUriLoadRunnable r){
		loadRunnable=r;
	}
	public void run(){
		Activity activity = loadRunnable.cameraRunnable.fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new ShowCameraImageRunnable(this));
		}
	}
}
