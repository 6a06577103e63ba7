/*
 * Supplies six form fields for an OkHttpTask listing request. The content type and category come
 * from the constructor, and the remaining values are fixed.
 */
package app.ui;

import app.net.OkHttpTask;

public final class CategoryParams implements OkHttpTask.FormParamProvider {
    public final String contentType;
    public final String category;

    public CategoryParams(String contentType, String category) {
        this.contentType = contentType;
        this.category = category;
    }

    @Override
    public final String[] getNames() {
        return new String[]{"contenttype", "type", "amount_per_page", "page", "category", "platform"};
    }

    @Override
    public final String[] getValues() {
        // The order matches getNames: type "6", ten per page, page 1, platform "1".
        return new String[]{this.contentType, "6", "10", "1", this.category, "1"};
    }
}
