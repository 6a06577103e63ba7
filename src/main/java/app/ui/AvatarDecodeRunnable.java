/*
 * Runs on the UI thread. It stores a new AvatarTarget in the fragment before starting the
 * AvatarBitmapRunnable thread, because the later Picasso load reads fragment.avatarTarget; the
 * field also keeps the target strongly reachable during the load.
 */
package app.ui;

public final class AvatarDecodeRunnable implements Runnable
{
	public final AvatarResultRunnable resultRunnable;
	public AvatarDecodeRunnable(final AvatarResultRunnable resultRunnable)
	{
		this.resultRunnable = resultRunnable;
	}
	@Override
	public final void run()
	{
		this.resultRunnable.fragment.avatarTarget = new AvatarTarget(AvatarDecodeRunnable.this);
		new Thread(new AvatarBitmapRunnable(this)).start();
	}
}
