/*
 * Builds the form fields for a category listing request. It combines the owner's content type and
 * the given category with fixed type, page size, page and platform values.
 */
package app.ui;

import app.net.OkHttpTask;

public final class CategoryParamsProvider
         implements OkHttpTask.FormParamProvider {

    public final NovelCategoryMainFragment owner;
    public final String category;

    public CategoryParamsProvider(
            NovelCategoryMainFragment owner,
            String category
    ) {
        this.owner = owner;
        this.category = category;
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

    @Override
    public final String[] getValues() {
        // Values pair with getNames by position: contenttype, type "8", amount_per_page "10", page
        // "1", category, platform "1". The content type is read from the owner each time this
        // runs.
        return new String[]{
                owner.contentType,
                "8",
                "10",
                "1",
                category,
                "1"
        };
    }
}
