/*
 * Gives an OkHttpTask one form field, "id", whose value is the store fragment's app.bookId read
 * when getValues is called.
 */
package app.ui;

import app.net.OkHttpTask;

public final class FragmentIdParams implements OkHttpTask.FormParamProvider {
    public final NovelCategoryStoreFragment owner;

    public FragmentIdParams(NovelCategoryStoreFragment source) { owner = source; }

    @Override public String[] getNames() { return new String[]{"id"}; }
    @Override public String[] getValues() { return new String[]{owner.app.bookId}; }
}
