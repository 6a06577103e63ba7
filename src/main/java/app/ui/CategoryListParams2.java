/*
 * Supplies six form fields for a category list request. The content type and category come from
 * the constructor; type, page size 10, page 1 and platform are fixed.
 */
package app.ui;

import app.net.OkHttpTask;

public final class CategoryListParams2 implements OkHttpTask.FormParamProvider {

    public final String contentType;
    public final String category;

    public CategoryListParams2(String contentType, String category) {
        this.contentType = contentType;
        this.category = category;
    }
    @Override
    public String[] getValues() {
        // Order must match getNames, so contentType is sent as contenttype and category as the
        // fifth field.
        return new String[]{contentType, "8", "10", "1", category, "1"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"contenttype", "type", "amount_per_page", "page", "category", "platform"};
    }
}
