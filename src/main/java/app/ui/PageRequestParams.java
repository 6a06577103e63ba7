/*
 * Form fields for a paged category request: the fragment's content type, type 5, ten items per
 * page, page 1, the category and platform 1. A null category falls back to defaultCategory.
 */
package app.ui;

import app.net.OkHttpTask;

public final class PageRequestParams implements OkHttpTask.FormParamProvider {
    public final BookCategoryMainFragment fragment;
    public final String category;
    public final String defaultCategory;

    public PageRequestParams(BookCategoryMainFragment bookCategoryMainFragment, String category, String defaultCategory) {
        this.fragment = bookCategoryMainFragment;
        this.category = category;
        this.defaultCategory = defaultCategory;
    }

    @Override
    public final String[] getValues() {
        String category = this.category;
        if (category == null) {
            category = this.defaultCategory;
        }
        // Reads fragment.contentType at call time. The values line up by index with getNames.
        return new String[]{fragment.contentType, "5", "10", "1", category, "1"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{
                "contenttype",
                "type",
                "amount_per_page",
                "page",
                "category",
                "platform"
        };
    }
}
