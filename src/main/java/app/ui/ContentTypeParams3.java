/*
 * Supplies the "account" and "contenttype" form fields for an OkHttpTask request. Both the app's
 * account and the current book's content type are read when getValues runs.
 */
package app.ui;

import app.net.OkHttpTask;

import org.json.JSONException;

public final class ContentTypeParams3 implements OkHttpTask.FormParamProvider {
    public final AuthorDataAdapter adapter;

    public ContentTypeParams3(AuthorDataAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Values pair by index with getNames. Returns null if bookInfo has no "contenttype"
     * entry.
     */
    @Override
    public String[] getValues() {
        try {
            // Prefixing "" makes a null account the text "null" instead of a null entry.
            return new String[]{"" + adapter.app.account, "" + adapter.app.bookInfo.getString("contenttype")};
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "contenttype"};
    }
}
