/*
 * Supplies the account and contenttype form fields, reading app.account and the contenttype of
 * app.bookInfo at each getValues call.
 */
package app.ui;

import org.json.JSONException;

import app.net.OkHttpTask;

public final class ContentTypeParams2 implements OkHttpTask.FormParamProvider {
    public final MessageAdapter adapter;
    
    public ContentTypeParams2(final MessageAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public String[] getNames() {
        return new String[] { "account", "contenttype" };
    }
    
    @Override
    public String[] getValues() {
        try {
            return new String[] { this.adapter.app.account + "", this.adapter.app.bookInfo.getString("contenttype") + "" };
        }
        catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
