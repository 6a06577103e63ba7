/*
 * Supplies the account and contenttype form fields for an OkHttpTask, read from the app of the
 * BookCaseCloudSync it was built with.
 */
package app.ui;

import org.json.JSONException;

import app.net.OkHttpTask;

public final class ContentTypeParams7 implements OkHttpTask.FormParamProvider {

    public final BookCaseCloudSync aTask;

    public ContentTypeParams7(BookCaseCloudSync task) {
        this.aTask = task;
    }

    /**
     * Values line up by index with getNames(). Returns null when app.bookInfo has no contenttype.
     */
    @Override
    public String[] getValues() {
        try {
            return new String[]{
                    "" + aTask.app.account,
                    "" + aTask.app.bookInfo.getString("contenttype")
            };
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "contenttype"};
    }
}
