/*
 * Last step of the avatar chain, run on the UI thread: Picasso loads fragment.avatarUrl into
 * avatarView, and the view is fixed as an 80 dp square centered horizontally.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import app.image.ImageTransform;

// 載入並顯示目前的大頭貼
final class AvatarPicassoRunnable implements Runnable{
	final AvatarShowRunnable showRunnable;
	AvatarPicassoRunnable(AvatarShowRunnable r){
		showRunnable=r;
	}
	public void run(){
		// NO_CACHE skips Picasso's memory cache for both reading and writing, so a changed avatar
		// is not taken from memory; default_member is shown if the load fails, and the image is
		// cropped to 300 by 300 px after ImageTransform.
		Picasso.get()
				.load(showRunnable.urlThread.startRunnable.loadRunnable.fragment.avatarUrl)
				.error(R.drawable.default_member)
				.memoryPolicy(MemoryPolicy.NO_CACHE)
				.transform(new ImageTransform())
				.resize(300,300)
				.centerCrop()
				.into(showRunnable.urlThread.startRunnable.loadRunnable.fragment.avatarView);

		// Math.round makes int pixel sizes from the dpToPx result; width and height use the same
		// 80 dp value, so the view is square.
		RelativeLayout.LayoutParams LLparams = new RelativeLayout.LayoutParams(
				Math.round(App.dpToPx(showRunnable.urlThread.startRunnable.loadRunnable.fragment.getContext(),80)),
				Math.round(App.dpToPx(showRunnable.urlThread.startRunnable.loadRunnable.fragment.getContext(),80)));
		LLparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		showRunnable.urlThread.startRunnable.loadRunnable.fragment.avatarView.setLayoutParams(LLparams);
		showRunnable.urlThread.startRunnable.loadRunnable.fragment.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);

	}
}
