/*
 * Timeout callback that does nothing when the request times out.
 */
package app.ui;

import app.net.OkHttpTask;

public final class EmptyCallback2 implements OkHttpTask.TimeoutCallback {
	@Override
	public void onTimeout() {
	}
}
