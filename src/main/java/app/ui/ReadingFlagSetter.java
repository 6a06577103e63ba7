/*
 * When run, sets the string scrollState on the target listener's owner to "true"; nothing else
 * changes.
 */
package app.ui;

/**
 * 將擁有者的狀態標記設為 "true"
 */
public final class ReadingFlagSetter implements Runnable {

    public final ScrollStateListener target;

    public ReadingFlagSetter(ScrollStateListener target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.owner.scrollState = "true";
    }
}
