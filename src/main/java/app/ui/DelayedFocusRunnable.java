package app.ui;

/**
 * Runs the search for bundleSearchString when the posted runnable fires.
 */
public final class DelayedFocusRunnable implements Runnable {
    private final SearchFragment loader;

    public DelayedFocusRunnable(SearchFragment loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.performSearch(loader.bundleSearchString);
    }
}
