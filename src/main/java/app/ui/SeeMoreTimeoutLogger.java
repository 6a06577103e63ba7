/*
 * A timeout callback that only writes a debug log entry under the HomeSeeMore tag.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class SeeMoreTimeoutLogger implements OkHttpTask.TimeoutCallback {
  @Override
  public void onTimeout() {
    Log.d("HomeSeeMore", "timeout 要做的事情，按確定後要做的事情");
  }
}
