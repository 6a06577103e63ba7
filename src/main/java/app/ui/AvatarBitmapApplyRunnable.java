/*
 * Runs on the UI thread as the last step after a gallery pick. It loads a bitmap from the result
 * intent's data URI and passes it through saveBitmap, readBitmap and saveBitmap again. Picasso
 * then loads the second saved target into the fragment's avatarTarget, at 300x300 and
 * centre-cropped through ImageTransform, and the avatar view is sized to 80dp square and centred
 * horizontally. When loadBitmap gives null, it only hides the loading view that onActivityResult
 * showed.
 */
package app.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.app.App;

import app.photo.CameraPermissionHelper;
import app.image.ImageTransform;

public final class AvatarBitmapApplyRunnable implements Runnable
{
	public final AvatarBitmapRunnable avatarBitmapRunnable;
	public AvatarBitmapApplyRunnable(final AvatarBitmapRunnable avatarBitmapRunnable)
	{
		this.avatarBitmapRunnable = avatarBitmapRunnable;
	}
	@Override
	public final void run()
	{
		final UserInfoModifyFragment fragment = this.avatarBitmapRunnable.decodeRunnable.resultRunnable.fragment;
		final App app = fragment.app;
		FragmentActivity activity = fragment.getActivity();
		Bitmap decodedBitmap = CameraPermissionHelper.loadBitmap(activity, this.avatarBitmapRunnable.decodeRunnable.resultRunnable.intent.getData());
		// On this branch the loading view stays up; AvatarTarget hides it once Picasso succeeds or
		// fails.
		if (decodedBitmap != null)
		{
			final CameraPermissionHelper.CaptureTarget captureTarget
					= CameraPermissionHelper.saveBitmap(decodedBitmap, fragment.getActivity());
			// readBitmap takes the first saved target, and its result is saved again; only this
			// second target's source is loaded.
			final CameraPermissionHelper.CaptureTarget resizeAndRotateCaptureTarget
					= CameraPermissionHelper.saveBitmap(CameraPermissionHelper.readBitmap(fragment.getActivity(), captureTarget), fragment.getActivity());
			// NO_CACHE skips Picasso's memory cache for both reading and writing, so each pick is
			// decoded afresh; fragment.avatarTarget was set just before by AvatarDecodeRunnable.
			Picasso.get().load(resizeAndRotateCaptureTarget.source).memoryPolicy(MemoryPolicy.NO_CACHE)
					.transform(new ImageTransform()).resize(300, 300).centerCrop().into(fragment.avatarTarget);
			// App.dpToPx returns a float, and Math.round turns it into whole pixels for both width
			// and height.
			RelativeLayout.LayoutParams layoutParams
					= new RelativeLayout.LayoutParams(
							Math.round(App.dpToPx(fragment.getContext(),80.0F)),
							Math.round(App.dpToPx(fragment.getContext(),80.0F))
					);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			fragment.avatarImage.setLayoutParams(layoutParams);
			fragment.avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		else
		{
			app.loadingView.setVisibility(View.GONE);
		}
	}
}
