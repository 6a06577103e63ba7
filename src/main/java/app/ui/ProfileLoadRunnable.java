package app.ui;

public final class ProfileLoadRunnable implements Runnable
{
	public final UserInfoModifyFragment fragment;
	public ProfileLoadRunnable(final UserInfoModifyFragment fragment)
	{
		this.fragment = fragment;
	}
	/**
	 * Only hands off to the main thread, where the views may be changed.
	 */
	@Override
	public final void run()
	{
		final UserInfoModifyFragment fragment = this.fragment;
		fragment.getActivity().runOnUiThread(new ProfileFillRunnable(ProfileLoadRunnable.this));
	}
}
