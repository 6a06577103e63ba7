/*
 * Supplies the account and contenttype form fields for an OkHttpTask request, reading both from
 * the source fragment's app state each time values are requested.
 */
package app.ui;

import app.net.OkHttpTask;

import org.json.JSONException;

public final class AccountContentTypeArgs implements OkHttpTask.FormParamProvider {
    public final BookInfoAuthorFragment source;

    public AccountContentTypeArgs(BookInfoAuthorFragment source)
    {
        this.source = source;
    }

    @Override public String[] getNames()
    {
        return new String[]{"account", "contenttype"};
    }

    @Override public String[] getValues()
    {
        try {
            // Values stay paired by index with getNames; if bookInfo has no contenttype key, null
            // is returned instead of an array.
            return new String[]{this.source.app.account + "", this.source.app.bookInfo.getString("contenttype") + ""};
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
