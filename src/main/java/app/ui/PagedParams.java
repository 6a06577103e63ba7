/*
 * Supplies a paged form request for BookInformationCommentFragment, with type fixed to 3, ten
 * items per page, and the page number given at construction.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class PagedParams implements OkHttpTask.FormParamProvider {
    public final BookInformationCommentFragment owner;
    public final String type;
    public final String id;
    public final String amountPerPage;
    public final int page;

        public PagedParams(BookInformationCommentFragment owner, String id, int page)
        {
            this.owner = owner;
            this.type = "3";
            this.id = id;
            this.amountPerPage = "10";
            // page is kept as an int and only turned into text in getValues, so an instance always
            // asks for the same page.
            this.page = page;
        }

        @Override public String[] getNames()
        {
            return new String[]{"type", "account", "id", "amount_per_page", "page"};
        }

        @Override public String[] getValues()
        {
            // The constructor's id is sent as "id", while "account" carries the owner's
            // app.account.
            return new String[]{this.type, this.owner.app.account, this.id, this.amountPerPage,
                    InflateAndTextHelpers.appendToString(new StringBuilder(), this.page, "")};
        }

}
