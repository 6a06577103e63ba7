/*
 * Picasso target for the album chain: puts the loaded bitmap on the fragment's avatar view and
 * hides the progress after a delay; the failure and prepare callbacks do nothing.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

// 相簿圖片載入完成後顯示於大頭貼
final class AlbumPicassoTarget implements Target {
	final AlbumImageLoadRunnable loadRunnable;
	AlbumPicassoTarget(AlbumImageLoadRunnable r){
		loadRunnable=r;
	}

	@Override
	public void onBitmapFailed(Exception e, Drawable errorDrawable) {

	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {

	}

	@Override
	public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
		// Picasso calls target callbacks on the main thread, so the no-argument Handler created
		// below binds to the main looper and HideProgressRunnable runs there 1500 ms later.
		loadRunnable.albumRunnable.fragment.avatarView.setImageBitmap(bitmap);

		// 延遲隱藏載入進度
		new Handler().postDelayed(new HideProgressRunnable(this), 1500);
	}
}
