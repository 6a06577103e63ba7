package app.ui;

// 切回 UI 執行緒處理相簿圖片
final class DecodeAlbumRunnable implements Runnable{
	final AlbumImageLoadRunnable loadRunnable;
	DecodeAlbumRunnable(AlbumImageLoadRunnable r){
		loadRunnable=r;
	}
	/**
	 * Runs on a background thread and only posts the display step to the UI thread.
	 */
	public void run(){
		loadRunnable.albumRunnable.fragment.getActivity().runOnUiThread(new ShowAlbumBitmapRunnable(this));
	}
}
