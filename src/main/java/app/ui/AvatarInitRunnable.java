package app.ui;

public final class AvatarInitRunnable implements Runnable
{
	public final UserInfoModifyFragment fragment;
	public AvatarInitRunnable(final UserInfoModifyFragment fragment)
	{
		this.fragment = fragment;
	}
	/**
	 * The fragment must still be attached, or getActivity() is null and this throws.
	 */
	@Override
	public final void run()
	{
		this.fragment.getActivity().runOnUiThread(new AvatarUrlRunnable(AvatarInitRunnable.this));
	}
}
