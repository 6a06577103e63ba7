package app.ui;

import org.json.JSONException;

import app.net.OkHttpTask;

public final class ContentTypeRequestParams implements OkHttpTask.FormParamProvider {
    public final MessageDynamicAdapter source;

    public ContentTypeRequestParams(MessageDynamicAdapter source) {
        this.source = source;
    }

    @Override
    public final String[] getValues() {
        MessageDynamicAdapter source = this.source;
        try {
            // Prepending "" turns a null account into the string "null". If bookInfo has no
            // "contenttype", null is returned instead of the array.
            return new String[]{"" + source.app.account, "" + source.app.bookInfo.getString("contenttype")};
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final String[] getNames() {
        String[] names = new String[]{"account", "contenttype"};
        return names;
    }
}
