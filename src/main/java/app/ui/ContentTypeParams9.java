/*
 * Supplies the account and contenttype form fields, read from the NovelCategoryStoreFragment's
 * app.
 */
package app.ui;

import org.json.JSONException;

import app.net.OkHttpTask;

public final class ContentTypeParams9 implements OkHttpTask.FormParamProvider {
    @Override
    public final String[] getValues() {
        try {
            // getString throws JSONException when contenttype is absent. The error is printed and
            // null is returned in place of the array.
            return new String[]{"" + this.owner.app.account, "" + this.owner.app.bookInfo.getString("contenttype")};
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "contenttype"};
    }

    public ContentTypeParams9(NovelCategoryStoreFragment novelCategoryStoreFragment) {
        this.owner = novelCategoryStoreFragment;
    }

    public final NovelCategoryStoreFragment owner;
}
