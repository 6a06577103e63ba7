/*
 * Supplies the account and contenttype form fields for an OkHttpTask request, read afresh from the
 * source fragment's app state on every getValues call.
 */
package app.ui;

import app.net.OkHttpTask;

import org.json.JSONException;

public final class AccountContentTypeParams implements OkHttpTask.FormParamProvider {
    public final BookCategoryStoreViewPagerFragment source;

    public AccountContentTypeParams(BookCategoryStoreViewPagerFragment source)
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
            // The order matches getNames, so account is sent first; a bookInfo without contenttype
            // yields null rather than an array.
            return new String[]{this.source.app.account + "", this.source.app.bookInfo.getString("contenttype") + ""};
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
