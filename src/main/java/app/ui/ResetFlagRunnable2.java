/*
 * When run, sets isPendingLoad to FALSE on the owner reached through the scroll listener's loader.
 */
package app.ui;

public final class ResetFlagRunnable2 implements Runnable {
  public final ScrollStateListener outer;

  public ResetFlagRunnable2(ScrollStateListener outer) {
    this.outer = outer;
  }

  @Override
  public void run() {
    outer.getLoader().getOwner().isPendingLoad = Boolean.FALSE;
  }
}
