/*
 * Runs on the UI thread at the end of the file-path chain: Picasso loads the Uri into
 * fragment.picassoTarget, which CameraUriLoadRunnable set to a CameraPicassoTarget, and avatarView
 * is made a centered square.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.app.App;

import app.image.ImageTransform;

// 以檔案路徑載入圖片並顯示
final class ShowCameraImageRunnable implements Runnable{
	final DecodeCameraRunnable decodeRunnable;
	ShowCameraImageRunnable(DecodeCameraRunnable decodeRunnable){
		this.decodeRunnable = decodeRunnable;
	}
	public void run(){
		// Same Picasso options as the other avatar loads: no memory cache, ImageTransform, then a
		// 300 by 300 px center crop.
		Picasso.get()
				.load(decodeRunnable.loadRunnable.cameraRunnable.uri)
				.memoryPolicy(MemoryPolicy.NO_CACHE)
				.transform(new ImageTransform())
				.resize(300, 300)
				.centerCrop()
				.into(decodeRunnable.loadRunnable.cameraRunnable.fragment.picassoTarget);

		// This path sizes the view to 120 dp, unlike the 80 dp used by the startup and album
		// paths.
		RelativeLayout.LayoutParams LLparams = new RelativeLayout.LayoutParams(
				Math.round(App.dpToPx(decodeRunnable.loadRunnable.cameraRunnable.fragment.getContext(),120)),
				Math.round(App.dpToPx(decodeRunnable.loadRunnable.cameraRunnable.fragment.getContext(),120)));
		LLparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		decodeRunnable.loadRunnable.cameraRunnable.fragment.avatarView.setLayoutParams(LLparams);
		decodeRunnable.loadRunnable.cameraRunnable.fragment.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
}
