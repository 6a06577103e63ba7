/*
 * Picasso target for a picked avatar. On success it puts the bitmap into avatarImage and hides the
 * loading view 1500 ms later. On failure it posts the hide at once, and onPrepareLoad does
 * nothing.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class AvatarTarget implements Target
{
	public final AvatarDecodeRunnable decodeRunnable;
	public AvatarTarget(AvatarDecodeRunnable avatarDecodeRunnable)
	{
		this.decodeRunnable = avatarDecodeRunnable;
	}
	@Override
	public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
	{
		this.decodeRunnable.resultRunnable.fragment.avatarImage.setImageBitmap(bitmap);
		// new Handler() binds to the calling thread's looper; Picasso calls target methods on the
		// main thread, so the hide runs there too.
		new Handler().postDelayed(new AvatarTargetHideRunnable(AvatarTarget.this), 1500);
	}
	@Override
	public final void onBitmapFailed(Exception exception, Drawable drawable)
	{
		new Handler().post(new AvatarTargetHideRunnable(AvatarTarget.this));
	}
	@Override
	public final void onPrepareLoad(Drawable drawable)
	{
	}
}
