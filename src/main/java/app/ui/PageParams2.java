/*
 * Supplies six form fields for a paged listing request. The content type and category come from
 * construction, and the type, page size, page number and platform are fixed strings matched to
 * getNames by position.
 */
package app.ui;

import app.net.OkHttpTask;

public final class PageParams2 implements OkHttpTask.FormParamProvider {
    public final String category;
    public final String contentType;

    public PageParams2(String contentType, String category) {
        this.contentType = contentType;
        this.category = category;
    }

    @Override
    public final String[] getValues() {
        return new String[]{this.contentType, "5", "10", "1", this.category, "1"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"contenttype", "type", "amount_per_page", "page", "category", "platform"};
    }
}
