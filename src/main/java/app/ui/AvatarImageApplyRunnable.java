/*
 * Runs on the UI thread at the end of the avatar-init chain. Picasso loads fragment.avatarUrl
 * straight into avatarImage, resized to 300x300 and centre-cropped through ImageTransform, and
 * shows default_member if the load fails. The view is then made 80dp square, centred horizontally,
 * with CENTER_CROP scaling.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import app.image.ImageTransform;

public final class AvatarImageApplyRunnable implements Runnable
{
	public final AvatarLoadPostRunnable avatarLoadPostRunnable;
	public AvatarImageApplyRunnable(final AvatarLoadPostRunnable avatarLoadPostRunnable)
	{
		this.avatarLoadPostRunnable = avatarLoadPostRunnable;
	}
	@Override
	public final void run()
	{
		final UserInfoModifyFragment fragment = this.avatarLoadPostRunnable.builderThread.urlRunnable.initRunnable.fragment;
		// avatarUrl was set by AvatarUrlBuilderThread before this runs. NO_CACHE skips Picasso's
		// memory cache in both directions.
		Picasso.get().load(fragment.avatarUrl)
				.error(R.drawable.default_member).memoryPolicy(MemoryPolicy.NO_CACHE)
				.transform(new ImageTransform()).resize(300, 300).centerCrop()
				.into(fragment.avatarImage);
		RelativeLayout.LayoutParams layoutParams
				= new RelativeLayout.LayoutParams(
						Math.round(App.dpToPx(fragment.getContext(),80.0F)),
						Math.round(App.dpToPx(fragment.getContext(),80.0F))
		);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		fragment.avatarImage.setLayoutParams(layoutParams);
		fragment.avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
}
