/*
 * Builds the form fields for one page of a category listing. The fragment supplies the content
 * type and category id, the constructor fixes the type and page, and each value lines up by index
 * with the field name at the same position in getNames.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class CategoryPageParams implements OkHttpTask.FormParamProvider {
    public final String type;
    public final int page;
    public final NovelCategoryStoreFragment owner;


    public CategoryPageParams(NovelCategoryStoreFragment novelCategoryStoreFragment, String s, int i) {
        owner = novelCategoryStoreFragment;
        type = s;
        page = i;
    }

    @Override
    public String[] getValues() {
        return new String[]{
                owner.contentType,
                type,
                "10", //每頁顯示10筆
                InflateAndTextHelpers.appendToString(new StringBuilder(), page, ""),
                owner.categoryId,
                "1"};
    }

    @Override
    public String[] getNames() {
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
