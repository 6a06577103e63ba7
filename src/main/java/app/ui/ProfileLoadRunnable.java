/*
 * Started on a background thread by initHandler, it only posts ProfileFillRunnable to the UI
 * thread, and does nothing once the fragment has lost its activity.
 */
package app.ui;

import android.app.Activity;

public final class ProfileLoadRunnable implements Runnable
{
	public final UserInfoModifyFragment fragment;
	public ProfileLoadRunnable(final UserInfoModifyFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public final void run()
	{
		final UserInfoModifyFragment fragment = this.fragment;
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new ProfileFillRunnable(ProfileLoadRunnable.this));
		}
	}
}
