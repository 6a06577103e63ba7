/*
 * Runs on the UI thread: puts a new AlbumPicassoTarget into fragment.picassoTarget, then starts a
 * background thread that leads to the album image load.
 */
package app.ui;

// 設定 Picasso 目標後於背景執行緒處理相簿圖片
final class AlbumImageLoadRunnable implements Runnable {
	final AlbumImageRunnable albumRunnable;
	AlbumImageLoadRunnable(AlbumImageRunnable r){
		albumRunnable=r;
	}

	public void run(){
		// The target must be stored before the thread starts, because ShowAlbumBitmapRunnable
		// later hands fragment.picassoTarget to Picasso.
		albumRunnable.fragment.picassoTarget = new AlbumPicassoTarget(this);

		Thread t = new Thread(new DecodeAlbumRunnable(this));
		t.start();
	}
}
