/*
 * Builds an "add" form for the book information fragment: account, action "add", and the first
 * entry of bookIds as the id, matched to the names by position.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AddActionParams implements OkHttpTask.FormParamProvider {
    public final BookInformationFragment owner;

    public AddActionParams(BookInformationFragment owner) {
        this.owner = owner;
    }

    @Override
    public String[] getValues() {
        // bookIds must hold at least one entry, or reading index 0 throws.
        return new String[]{this.owner.app.account + "", "add", this.owner.bookIds[0]};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "action", "id"};
    }
}
