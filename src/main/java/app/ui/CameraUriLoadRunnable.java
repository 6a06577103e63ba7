/*
 * Runs on the UI thread: stores a CameraPicassoTarget in fragment.picassoTarget before starting
 * the thread that leads to the load.
 */
package app.ui;

// 設定 Picasso 目標後於背景執行緒載入圖片
final class CameraUriLoadRunnable implements Runnable {
	final CameraUriRunnable cameraRunnable;
	CameraUriLoadRunnable(CameraUriRunnable r){
		cameraRunnable = r;
	}

	public void run(){
		cameraRunnable.fragment.picassoTarget = new CameraPicassoTarget(this);

		Thread t = new Thread(new DecodeCameraRunnable(this));
		t.start();
	}
}
