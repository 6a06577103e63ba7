/*
 * Builds the account and contenttype form fields for a request, reading the account from the
 * activity's app when getValues is called, not when the object is built.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;

public final class ContentTypeParams10 implements OkHttpTask.FormParamProvider {
    public final MainActivity activity;
    public final String contentType;
    public ContentTypeParams10(MainActivity activity, String contentType) {
        this.activity = activity;
        this.contentType = contentType;
    }

    @Override
    public String[] getValues() {
        // Values follow the order of getNames, account first and then contenttype, since a value
        // pairs with the name at the same index.
        return new String[] {
                KeyboardAndTextHelpers.appendToString(new StringBuilder(), this.activity.app.account, ""),
                KeyboardAndTextHelpers.appendToString(new StringBuilder(), this.contentType, "")
        };
    }

    @Override
    public String[] getNames() {
        return new String[] {
                "account",
                "contenttype"
        };
    }
}
