/*
 * Supplies form fields for a chapter request: the App's current bookId, order "chapter", the
 * account given to the constructor, a page size of "5" and page "1". They match the names array by
 * index.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class ChapterRequestParams7 implements OkHttpTask.FormParamProvider {
    public final NovelCategoryStoreFragment fragment;
    public final String account;

    public ChapterRequestParams7(NovelCategoryStoreFragment fragment, String account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public final String[] getValues() {
        StringBuilder builder = new StringBuilder();
        NovelCategoryStoreFragment fragment = this.fragment;
        LogAndDialogHelpers.appendAndLog(builder, fragment.app.account == null, "", "NovelCateStorePager");
        // bookId is read from App on each call, so a change between calls is picked up.
        String[] values = new String[]{fragment.app.bookId, "chapter", account, "5", "1"};
        return values;
    }

    @Override
    public final String[] getNames() {
        String[] names = new String[]{"id", "order_by", "account", "amount_per_page", "page"};
        return names;
    }
}
