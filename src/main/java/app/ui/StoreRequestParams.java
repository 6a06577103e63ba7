/*
 * Builds the form fields for an HTTP request from the app account held by MainActivity and a
 * product id given at construction. The field names are fixed as account, action and id.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import com.galmebex.ccstore.MainActivity;

import app.net.OkHttpTask;

/** 資料組裝器 */
public final class StoreRequestParams implements OkHttpTask.FormParamProvider {
    public final MainActivity activity;
    public final String productId;

    public StoreRequestParams(MainActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public String[] getValues() {
        // Values line up by index with getNames: account, action, id. The action is always
        // "add".
        return new String[]{
                KeyboardAndTextHelpers.appendToString(new StringBuilder(), activity.app.account, ""),
                "add",
                productId
        };
    }

    @Override
    public String[] getNames() {
        // A new array is built on every call, so a caller that edits the result does not affect
        // later calls.
        return new String[]{"account", "action", "id"};
    }
}
