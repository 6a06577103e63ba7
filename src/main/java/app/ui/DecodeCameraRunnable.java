package app.ui;

final class DecodeCameraRunnable implements Runnable{
	final CameraUriLoadRunnable loadRunnable;
	DecodeCameraRunnable(CameraUriLoadRunnable r){
		loadRunnable=r;
	}
	/**
	 * Runs on a background thread and only posts the display step to the UI thread.
	 */
	public void run(){
		loadRunnable.cameraRunnable.fragment.getActivity().runOnUiThread(new ShowCameraImageRunnable(this));
	}
}
