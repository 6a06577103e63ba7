package app.ui;

/**
 * Keeps the ProjectSelectHelper it was built with.
 */
public final class ListenerWrapper implements TagListAdapter.OnTagClickListener {
    public final ProjectSelectHelper target;

    public ListenerWrapper(final ProjectSelectHelper target) {
        this.target = target;
    }
}
