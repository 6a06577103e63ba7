/*
 * Supplies six paging form fields for an OkHttpTask, paired by index. contenttype and category are
 * read from the source fragment whenever getValues runs, so later changes there are sent.
 * amount_per_page is fixed at "10", and page is sent as its decimal string.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ShelfPageParams implements OkHttpTask.FormParamProvider {
    public final BookCategoryStoreViewPagerFragment source;
    public final String type;
    public final int page;

    public ShelfPageParams(BookCategoryStoreViewPagerFragment source, String type, int page) {
        this.source = source;
        this.type = type;
        this.page = page;
    }

    @Override
    public String[] getNames() {
        return new String[]{"contenttype", "type", "amount_per_page", "page", "category", "platform"};
    }

    @Override
    public String[] getValues() {
        return new String[]{source.contentType, type, "10", page + "", source.categoryId, "1"};
    }
}
