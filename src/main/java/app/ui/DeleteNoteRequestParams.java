/*
 * Supplies the form fields for deleting a sticky note. The names type, account and note_id pair by
 * index with "delete", the account read from the adapter's app at send time, and the note id.
 */
package app.ui;

import app.net.OkHttpTask;

public final class DeleteNoteRequestParams implements OkHttpTask.FormParamProvider {
    public final String noteId;
    public final StickyNotesAdapter helper;
    public final String action;

    public DeleteNoteRequestParams(StickyNotesAdapter helper, String noteId) {
        this.helper = helper;
        this.action = "delete";
        this.noteId = noteId;
    }

    @Override
    public String[] getValues() {
        // The order must match getNames index for index. The account is read on each call, not
        // when the object is built.
        return new String[]{action, helper.app.account, noteId};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "account", "note_id"};
    }
}
