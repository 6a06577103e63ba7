/*
 * Sends the account together with the content type of the current app.bookInfo.
 */
package app.ui;

import app.net.OkHttpTask;
import org.json.JSONException;

public final class ContentTypeParams11 implements OkHttpTask.FormParamProvider {
    public final HomeStoreNoTabFragment fragment;
    
    public ContentTypeParams11(HomeStoreNoTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final String[] getValues() {
        try {
            // Concatenating "" turns a null account into the text "null". A missing "contenttype"
            // key makes getValues return null after printing the trace. A null bookInfo throws a
            // NullPointerException, which is not caught here.
            return new String[]{fragment.app.account + "", fragment.app.bookInfo.getString("contenttype") + ""};
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "contenttype"};
    }
}
