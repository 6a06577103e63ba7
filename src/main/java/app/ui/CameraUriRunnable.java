package app.ui;

import android.net.Uri;

// 處理以檔案路徑取得的圖片
final class CameraUriRunnable implements Runnable{
	final Uri uri;
	final WriterModifyFragment fragment;
	CameraUriRunnable(WriterModifyFragment f, Uri u){
		fragment=f;
		uri=u;
	}
	/**
	 * Holds the file URI; all work is posted to the UI thread.
	 */
	public void run(){
		fragment.getActivity().runOnUiThread(new CameraUriLoadRunnable(this));
	}
}
