/*
 * Builds search form fields in four shapes chosen by mode and owner.searchCp. Mode "0" omits
 * contenttype, and searchCp uses cpstring in place of searchstring and drops searchstringtype.
 * Every shape sends 50 per page and platform "1". getValues and getNames repeat the same branching
 * so their arrays stay aligned by index. Both read owner.searchCp at call time, so it must not
 * change between the two calls.
 */
package app.ui;

import app.net.OkHttpTask;

public final class SearchParams3 implements OkHttpTask.FormParamProvider {
    public final SearchFragment owner;
    public final String mode;
    public final String query;
    public final String page;
    public final String contentType;

    public SearchParams3(SearchFragment owner, String mode, String query, String page, String contentType) {
        this.owner = owner;
        this.mode = mode;
        this.query = query;
        this.page = page;
        this.contentType = contentType;
    }

    @Override
    public String[] getValues() {
        // mode.equals throws on a null mode. For example, mode "1" with searchCp false gives six
        // fields: contenttype, searchstring, amount_per_page 50, page, platform 1, and
        // searchstringtype from owner.searchCategory.
        boolean isTagMode = this.mode.equals("0");
        String q = this.query;
        String p = this.page;
        if (isTagMode) {
            if (this.owner.searchCp) {
                return new String[]{q, "50", p, "1"};
            }
            return new String[]{q, "50", p, "1", this.owner.searchCategory};
        } else if (this.owner.searchCp) {
            return new String[]{this.contentType, q, "50", p, "1"};
        } else {
            return new String[]{this.contentType, q, "50", p, "1", this.owner.searchCategory};
        }
    }

    @Override
    public String[] getNames() {
        // Must mirror getValues branch for branch; a field added to one shape needs the same index
        // in the other method.
        boolean isTagMode = this.mode.equals("0");
        if (isTagMode) {
            if (this.owner.searchCp) {
                return new String[]{"cpstring", "amount_per_page", "page", "platform"};
            }
            return new String[]{"searchstring", "amount_per_page", "page", "platform", "searchstringtype"};
        } else if (this.owner.searchCp) {
            return new String[]{"contenttype", "cpstring", "amount_per_page", "page", "platform"};
        } else {
            return new String[]{"contenttype", "searchstring", "amount_per_page", "page", "platform", "searchstringtype"};
        }
    }
}
