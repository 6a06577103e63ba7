/*
 * Builds the form for a category list request: the owner's contentType, a fixed type of 8, 10
 * items per page, page 1, platform 1, and the chosen category.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ListRequestParams implements OkHttpTask.FormParamProvider {
    public final BookCategoryMainFragment owner;
    public final String keyword;
    public final String fallbackValue;

    public ListRequestParams(BookCategoryMainFragment owner, String keyword, String fallbackValue) {
        this.owner = owner;
        this.keyword = keyword;
        this.fallbackValue = fallbackValue;
    }

    @Override
    public final String[] getValues() {
        // Only a null keyword falls back to fallbackValue; an empty keyword is sent as it is.
        String category = this.keyword == null ? this.fallbackValue : this.keyword;
        return new String[] {owner.contentType, "8", "10", "1", category, "1"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"contenttype", "type", "amount_per_page", "page", "category", "platform"};
    }
}
