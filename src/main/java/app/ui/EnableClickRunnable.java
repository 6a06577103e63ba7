/*
 * Reopens the author-intro toggle by setting its shared static flag to true.
 */
package app.ui;

public final class EnableClickRunnable implements Runnable {
	@Override
	public void run() {
		BookInformationFragment.initialIntroExpandable = true;
	}
}
