/*
 * Builds the account and contenttype form fields from the app's current account and bookInfo.
 */
package app.ui;

import org.json.JSONException;

import app.net.OkHttpTask;

public final class ContentTypeParamsProvider implements OkHttpTask.FormParamProvider {
    public final HomeFragment holder;

    public ContentTypeParamsProvider(HomeFragment holder) {
        this.holder = holder;
    }

    @Override
    public final String[] getValues() {
        HomeFragment owner = holder;
        try {
            // Appending an empty string turns a null account into the text "null" instead of a
            // null field.
            return new String[]{
                owner.app.account + "",
                owner.app.bookInfo.getString("contenttype")
            };
        } catch (JSONException e) {
            // A bookInfo without a contenttype key makes getValues return null instead of an
            // array.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "contenttype"};
    }
}
