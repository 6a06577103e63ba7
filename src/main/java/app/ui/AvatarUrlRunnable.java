/*
 * Runs on the UI thread after AvatarInitRunnable posts it, and only starts AvatarUrlBuilderThread
 * so the URL work leaves the UI thread.
 */
package app.ui;

public final class AvatarUrlRunnable implements Runnable
{
	public final AvatarInitRunnable initRunnable;
	public AvatarUrlRunnable(final AvatarInitRunnable initRunnable)
	{
		this.initRunnable = initRunnable;
	}
	@Override
	public final void run()
	{
		new AvatarUrlBuilderThread(this).start();
	}
}
