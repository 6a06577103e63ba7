/*
 * Runs on the UI thread and starts AvatarUrlThread, which builds the avatar URL in the background.
 */
package app.ui;

// 啟動組出大頭貼網址的執行緒
final class AvatarStartRunnable implements Runnable{
	final AvatarLoadRunnable loadRunnable;
	AvatarStartRunnable(AvatarLoadRunnable r){
		loadRunnable = r;
	}
	public void run(){
		Thread t = new AvatarUrlThread(this);
		t.start();
	}
}
