/*
 * Supplies seven form fields for one page of a store search. Content type, store type, keyword and
 * list mode are read from the fragment on each getValues call. The page size of 10, the page given
 * to the constructor and platform "1" complete the set.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;

import app.net.OkHttpTask;

public final class SearchParams2 implements OkHttpTask.FormParamProvider {

    public final HomeStoreNoTabFragment fragment;
    public final int page;

    public SearchParams2(HomeStoreNoTabFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public String[] getValues() {
        // The keyword is sent as category and listMode as searchstringtype; page becomes text
        // through appendToString.
        return new String[]{fragment.contentType, fragment.storeType, "10", InflateAndTextHelpers.appendToString(new StringBuilder(), page, ""), fragment.keyword, "1", fragment.listMode};
    }

    @Override
    public String[] getNames() {
        return new String[]{"contenttype", "type", "amount_per_page", "page", "category", "platform","searchstringtype"};
    }
}
