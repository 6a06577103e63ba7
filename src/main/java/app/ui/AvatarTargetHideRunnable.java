/*
 * Hides the shared loading view for the fragment reached through the target's decode chain.
 * AvatarTarget posts it after a load succeeds or fails.
 */
package app.ui;

import android.view.View;

public final class AvatarTargetHideRunnable implements Runnable
{
	public final AvatarTarget avatarTarget;

	public AvatarTargetHideRunnable(final AvatarTarget avatarTarget)
	{
		this.avatarTarget = avatarTarget;
	}

	@Override
	public final void run()
	{
		final UserInfoModifyFragment fragment = this.avatarTarget.decodeRunnable.resultRunnable.fragment;
		fragment.app.loadingView.setVisibility(View.GONE);
	}
}
