/*
 * Runs on a plain background thread and only hops back to the UI thread by posting
 * AvatarBitmapApplyRunnable. If the fragment is detached (getActivity() is null), the chain stops
 * here.
 */
package app.ui;

import android.app.Activity;

public final class AvatarBitmapRunnable implements java.lang.Runnable
{
	public final AvatarDecodeRunnable decodeRunnable;
	public AvatarBitmapRunnable(final AvatarDecodeRunnable decodeRunnable)
	{
		this.decodeRunnable = decodeRunnable;
	}
	@Override
	public final void run()
	{
		Activity activity = this.decodeRunnable.resultRunnable.fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new AvatarBitmapApplyRunnable(this));
		}
	}
}
