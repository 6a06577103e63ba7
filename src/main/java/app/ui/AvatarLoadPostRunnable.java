/*
 * Bridges from the background thread that AvatarUrlBuilderThread starts to the UI thread by
 * posting AvatarImageApplyRunnable. Nothing happens if the fragment no longer has an activity.
 */
package app.ui;

import android.app.Activity;

public final class AvatarLoadPostRunnable implements Runnable
{
	public final AvatarUrlBuilderThread builderThread;
	public AvatarLoadPostRunnable(final AvatarUrlBuilderThread builderThread)
	{
		this.builderThread = builderThread;
	}
	@Override
	public final void run()
	{
		Activity activity = this.builderThread.urlRunnable.initRunnable.fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new AvatarImageApplyRunnable(this));
		}
	}
}
