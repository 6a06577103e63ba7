/*
 * Supplies the form fields for a chapter-ordered listing of the app's selected book to an
 * OkHttpTask request. Names and values pair by index, and amount per page and page are always
 * empty.
 */
package app.ui;

import app.net.OkHttpTask;

public final class DeleteAccountClickListener implements OkHttpTask.FormParamProvider {

    public final BookInformationFragment chapterSource;
    public final String account;
    public final String amountPerPage;
    public final String page;

    public DeleteAccountClickListener(BookInformationFragment chapterSource, String account) {
        this.chapterSource = chapterSource;
        this.account = account;
        this.amountPerPage = "";
        this.page = "";
    }

    @Override
    public String[] getValues() {
        // The book id is read when the values are requested, not when this object is built.
        return new String[]{chapterSource.app.selectedBookId, "chapter",
                this.account, this.amountPerPage, this.page};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "order_by", "account", "amount_per_page", "page"};
    }

}
