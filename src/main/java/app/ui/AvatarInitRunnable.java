package app.ui;

import android.app.Activity;

public final class AvatarInitRunnable implements Runnable
{
	public final UserInfoModifyFragment fragment;
	public AvatarInitRunnable(final UserInfoModifyFragment fragment)
	{
		this.fragment = fragment;
	}
	/**
	 * Does nothing once the fragment is detached and getActivity() is null.
	 */
	@Override
	public final void run()
	{
		Activity activity = this.fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new AvatarUrlRunnable(AvatarInitRunnable.this));
		}
	}
}
