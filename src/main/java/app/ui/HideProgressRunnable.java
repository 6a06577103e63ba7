/*
 * Hides the app loading view, reaching the app through the target's load runnable, album runnable
 * and fragment.
 */
package app.ui;

import android.view.View;

// 隱藏載入進度
final class HideProgressRunnable implements Runnable{
	final AlbumPicassoTarget target;

	HideProgressRunnable(AlbumPicassoTarget t){
		target=t;
	}

	public void run(){
		target.loadRunnable.albumRunnable.fragment.app.loadingView.setVisibility(View.GONE);
	}
}
