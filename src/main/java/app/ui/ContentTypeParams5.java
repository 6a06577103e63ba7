package app.ui;

import org.json.JSONException;

import app.net.OkHttpTask;

public final class ContentTypeParams5 implements OkHttpTask.FormParamProvider {
    public final BookDetailFragment2 fragment;

    public ContentTypeParams5(BookDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns null when bookInfo has no contenttype. A null account is sent as the text "null".
     */
    @Override
    public String[] getValues() {
        BookDetailFragment2 fragment = this.fragment;

        try {
            return new String[]{"" + (fragment.app).account, "" + (fragment.app).bookInfo.getString("contenttype")};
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
