package app.navigation;

import android.content.res.Configuration;

import sync.WaitState;

/**
 * Holds a flag and a single value. A wait state offered to it becomes the value and, when the flag
 * is set, is marked ready and signalled at once.
 */
public final class SignalSlot {
  public boolean fair;
  public Object item;

  public SignalSlot(boolean fair) {
    this.fair = fair;
    item = null;
  }

  /**
   * The state is stored even when the flag is clear; only a set flag marks it ready and wakes
   * every waiter.
   */
  public void offer(WaitState state) {
    this.item = state;
    if (fair) {
      state.ready = true;
      state.condition.signalAll();
    }
  }

  public SignalSlot(boolean fair, Configuration configuration) {
    this.fair = fair;
    this.item = configuration;
  }

  public SignalSlot() {
  }
}
