/*
 * Supplies the form fields account and contenttype, reading the account from fragment.app and the
 * content type from fragment.app.bookInfo each time values are requested.
 */
package app.ui;

import app.net.OkHttpTask;

import org.json.JSONException;

public final class ContentTypeParamProvider implements OkHttpTask.FormParamProvider {

    public final SearchViewPagerFragment owner;

    public ContentTypeParamProvider(final SearchViewPagerFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final String[] getValues() {
        final SearchViewPagerFragment fragment = this.owner;
        try {
            // If bookInfo lacks "contenttype", this returns null instead of a values array.
            return new String[]{"" + fragment.app.account, "" + fragment.app.bookInfo.getString("contenttype")};
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final String[] getNames() {
        // Names pair with getValues by index; the "" + prefix there turns a null account into the
        // text "null".
        return new String[]{"account", "contenttype"};
    }
}
