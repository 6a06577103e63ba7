/*
 * Picasso target for the file-path chain: it only sets the loaded bitmap on avatarView, with no
 * progress hiding, and ignores failure and prepare callbacks.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

// 圖片載入完成後顯示於大頭貼
final class CameraPicassoTarget implements Target {
	final CameraUriLoadRunnable loadRunnable;
	CameraPicassoTarget(CameraUriLoadRunnable r){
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
		// Picasso delivers this callback on the main thread, so the view can be updated directly.
		loadRunnable.cameraRunnable.fragment.avatarView.setImageBitmap(bitmap);
	}
}
