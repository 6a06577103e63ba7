package app.ui;

public final class ResetFlagRunnable2 implements Runnable {
  public final ChapterScrollEventListener outer;

  public ResetFlagRunnable2(ChapterScrollEventListener outer) {
    this.outer = outer;
  }

  @Override
  public void run() {
    // Clears isPendingLoad on the listener's fragment. Nothing else is reset.
    outer.fragment.isPendingLoad = Boolean.FALSE;
  }
}
