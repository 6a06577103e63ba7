/*
 * Builds the form fields for a type-3 list request about one item: the owner's account, the item
 * id, and the first page of ten results.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class TypeParams2 implements OkHttpTask.FormParamProvider {
    public final BookDetailFragment owner;
    public final String type;
    public final String itemId;
    public final String perPage;
    /**
     * page is an int and becomes text through InflateAndTextHelpers.appendToString when the values
     * are built.
     */
    public final int page;

    /**
     * Only owner and itemId vary. app.account is read each time getValues runs, not when the
     * object is built.
     */
    public TypeParams2(BookDetailFragment owner, String itemId) {
        this.owner = owner;
        this.type = "3";
        this.itemId = itemId;
        this.perPage = "10";
        this.page = 1;
    }

    @Override
    public String[] getValues() {
        // Values match getNames by position: type 3, the account, the item id, 10 per page, page 1.
        return new String[] { this.type, this.owner.app.account, this.itemId, this.perPage, InflateAndTextHelpers.appendToString(new StringBuilder(), this.page, "") };
    }

    @Override
    public String[] getNames() {
        return new String[] { "type", "account", "id", "amount_per_page", "page" };
    }
}
