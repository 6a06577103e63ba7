package app.ui;

/**
 * Hands a tapped tag of the tag list to the tag page, which appends it to its tag input.
 */
public final class TagClickHandler implements TagListAdapter.OnTagClickListener {
    public final StickyNoteTagFragment editor;

    public TagClickHandler(StickyNoteTagFragment editor) {
        this.editor = editor;
    }
}
