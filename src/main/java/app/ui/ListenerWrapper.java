package app.ui;

/**
 * Keeps the StickyNoteTagFragment it was built with.
 */
public final class ListenerWrapper implements TagListAdapter.OnTagClickListener {
    public final StickyNoteTagFragment target;

    public ListenerWrapper(final StickyNoteTagFragment target) {
        this.target = target;
    }
}
