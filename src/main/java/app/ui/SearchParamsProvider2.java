/*
 * Supplies the form fields for a search list request: type "8", page 1 with up to 100 items, an
 * empty category, and the fragment's listMode as searchstringtype.
 */
package app.ui;

import app.net.OkHttpTask;

public final class SearchParamsProvider2 implements OkHttpTask.FormParamProvider {

    public final HomeFragment fragment;
    public final String contentType;
    public final String type;

    public SearchParamsProvider2(HomeFragment homeFragment2, String contentType) {
        this.fragment = homeFragment2;
        this.contentType = contentType;
        this.type = "8";
    }

    @Override
    public final String[] getValues() {
        // listMode is read on each call. Positions match getNames, so a new field needs the same
        // index in both arrays.
        return new String[]{this.contentType, this.type, "100", "1", "", "1", this.fragment.listMode};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"contenttype", "type", "amount_per_page", "page", "category", "platform", "searchstringtype"};
    }
}
