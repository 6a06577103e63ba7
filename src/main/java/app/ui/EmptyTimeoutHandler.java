/*
 * A timeout callback with an empty body, for requests that need no reaction to a timeout.
 */
package app.ui;

import app.net.OkHttpTask;

public final class EmptyTimeoutHandler implements OkHttpTask.TimeoutCallback {
  @Override
  public void onTimeout() {
  }
}
