/*
 * Runs on the UI thread at the end of the album chain: decodes the picked image from the intent's
 * data URI, writes it out through CameraPermissionHelper and has Picasso load the written copy
 * into fragment.picassoTarget. It then makes avatarView an 80 dp square centered horizontally.
 * When decoding gives null it only hides the loading view, since AlbumPicassoTarget, which would
 * otherwise hide it, is never called.
 */
package app.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.app.App;

import app.image.ImageTransform;
import app.photo.CameraPermissionHelper;

// 讀取相簿選取的圖片並顯示
final class ShowAlbumBitmapRunnable implements Runnable{
	final DecodeAlbumRunnable decodeRunnable;
	ShowAlbumBitmapRunnable(DecodeAlbumRunnable decodeRunnable){
		this.decodeRunnable = decodeRunnable;
	}
	public void run(){
		// The URI comes from the gallery result intent passed to AlbumImageRunnable.
		Bitmap bmp = CameraPermissionHelper.loadBitmap(decodeRunnable.loadRunnable.albumRunnable.fragment.getActivity(), decodeRunnable.loadRunnable.albumRunnable.intent.getData());

		if (bmp != null) {
			// The bitmap is saved, read back from that saved target, and saved again; Picasso
			// loads from the source of the second save, c.
			CameraPermissionHelper.CaptureTarget b =  CameraPermissionHelper.saveBitmap(bmp,decodeRunnable.loadRunnable.albumRunnable.fragment.getActivity());
			CameraPermissionHelper.CaptureTarget c =  CameraPermissionHelper.saveBitmap(CameraPermissionHelper.readBitmap(decodeRunnable.loadRunnable.albumRunnable.fragment.getActivity(), b),decodeRunnable.loadRunnable.albumRunnable.fragment.getActivity());

			// picassoTarget was set by AlbumImageLoadRunnable before this chain began, so the
			// result goes to AlbumPicassoTarget; NO_CACHE keeps an earlier picture from being
			// reused from memory.
			Picasso.get()
					.load(c.source)
					.memoryPolicy(MemoryPolicy.NO_CACHE)
					.transform(new ImageTransform())
					.resize(300, 300)
					.centerCrop()
					.into(decodeRunnable.loadRunnable.albumRunnable.fragment.picassoTarget);

			// Same 80 dp centered square as the avatar shown at startup.
			RelativeLayout.LayoutParams LLparams = new RelativeLayout.LayoutParams(
					Math.round(App.dpToPx(decodeRunnable.loadRunnable.albumRunnable.fragment.getContext(),80)),
					Math.round(App.dpToPx(decodeRunnable.loadRunnable.albumRunnable.fragment.getContext(),80)));
			LLparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			decodeRunnable.loadRunnable.albumRunnable.fragment.avatarView.setLayoutParams(LLparams);
			decodeRunnable.loadRunnable.albumRunnable.fragment.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			// On a null bitmap no Picasso load starts, so the loading view shown in
			// onActivityResult is hidden here.
			decodeRunnable.loadRunnable.albumRunnable.fragment.app.loadingView.setVisibility(View.GONE);
		}
	}
}
