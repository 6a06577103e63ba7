/*
 * Carries the fragment and the gallery result intent, whose data URI is read later by
 * AvatarBitmapApplyRunnable. Started on a background thread by onActivityResult, it posts
 * AvatarDecodeRunnable to the UI thread, or stops if the fragment is detached.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

public final class AvatarResultRunnable implements java.lang.Runnable
{
	public final UserInfoModifyFragment fragment;
	public final Intent intent;
	public AvatarResultRunnable(final UserInfoModifyFragment fragment, final Intent intent)
	{
		this.fragment = fragment;
		this.intent = intent;
	}
	@Override
	public final void run()
	{
		Activity activity = this.fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new AvatarDecodeRunnable(this));
		}
	}
}
