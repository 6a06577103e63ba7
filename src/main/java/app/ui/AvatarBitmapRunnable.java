package app.ui;

public final class AvatarBitmapRunnable implements java.lang.Runnable
{
	public final AvatarDecodeRunnable decodeRunnable;
	public AvatarBitmapRunnable(final AvatarDecodeRunnable decodeRunnable)
	{
		this.decodeRunnable = decodeRunnable;
	}
	/**
	 * Only hands off to the main thread to decode and show the image.
	 */
	@Override
	public final void run()
	{
		this.decodeRunnable.resultRunnable.fragment.getActivity().runOnUiThread(new AvatarBitmapApplyRunnable(this));
	}
}
