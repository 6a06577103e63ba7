/*
 * Supplies the form fields account and contenttype for an OkHttpTask request, reading the account
 * and the book's contenttype from the fragment's app state each time values are requested.
 */
package app.ui;

import org.json.JSONException;

import app.net.OkHttpTask;

public final class AccountParamProvider implements OkHttpTask.FormParamProvider {
    public final HomeSeeMoreFragment holder;
    public AccountParamProvider(HomeSeeMoreFragment holder) {
        this.holder = holder;
    }

    @Override
    public String[] getNames() {
        return new String[] { "account", "contenttype" };
    }

    @Override
    public String[] getValues() {
        try {
            return new String[] {
                    "" + this.holder.app.account,
                    "" + this.holder.app.bookInfo.getString("contenttype")
            };
        } catch (JSONException e) {
            e.printStackTrace();
            // If bookInfo has no contenttype key, getValues returns null instead of an array.
            return null;
        }
    }
}
