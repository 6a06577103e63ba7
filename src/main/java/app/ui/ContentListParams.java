package app.ui;

import app.net.OkHttpTask;

public final class ContentListParams implements OkHttpTask.FormParamProvider {
    public final BookCategoryMainFragment fragment;
    public final String category;
    public final String defaultCategory;

    public ContentListParams(BookCategoryMainFragment fragment, String category, String _defaultCategory) {
        this.fragment = fragment;
        this.category = category;
        this.defaultCategory = _defaultCategory;
    }

    @Override
    public String[] getValues() {
        String chosenCategory;
        if (this.category == null) {
            chosenCategory = this.defaultCategory;
        } else {
            chosenCategory = this.category;
        }

        // Values pair with getNames by position. A null category falls back to defaultCategory.
        // Type 6, 10 per page, page 1 and platform 1 are fixed, so only the first page is ever
        // requested.
        return new String[]{this.fragment.contentType, "6", "10", "1", chosenCategory, "1"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"contenttype", "type", "amount_per_page", "page", "category", "platform"};
    }
}
