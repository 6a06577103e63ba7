/*
 * Supplies the account and the current book's contenttype as form fields.
 */
package app.ui;

import app.net.OkHttpTask;

import org.json.JSONException;

public final class ContentTypeParams4 implements OkHttpTask.FormParamProvider {

    public final SearchRecommendFragment source;

    public ContentTypeParams4(SearchRecommendFragment s) {
        this.source = s;
    }

    @Override
    public String[] getValues() {
        final SearchRecommendFragment s = this.source;

        try {
            // Prefixing with "" turns a null account into the text "null" instead of failing.
            return new String[]{
                    "" + s.app.account,
                    "" + s.app.bookInfo.getString("contenttype")
            };
        } catch (JSONException e) {
            e.printStackTrace();

            // When bookInfo has no "contenttype", getValues returns null in place of the value
            // array.
            return null;
        }
    }

    @Override
    public String[] getNames() {
        return new String[]{
                "account",
                "contenttype"
        };
    }
}
