/*
 * Form fields for a category listing request, matched by position: the owner fragment's
 * contentType, type 6, 10 items per page, page 1, the given category, and platform 1.
 */
package app.ui;

import app.net.OkHttpTask;

public final class CategoryListParams implements OkHttpTask.FormParamProvider {

    public final NovelCategoryMainFragment owner;
    public final String category;

    public CategoryListParams(final NovelCategoryMainFragment owner, final String category) {
        this.owner = owner;
        this.category = category;
    }

    @Override
    public String[] getValues() {
        return new String[]{owner.contentType, "6", "10", "1", category, "1"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"contenttype", "type", "amount_per_page", "page", "category", "platform"};
    }
}
