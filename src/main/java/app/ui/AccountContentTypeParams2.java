/*
 * Builds the account and contenttype form fields for an OkHttpTask request. Both values are read
 * from the MainActivity's app at the moment getValues is called. Names and values match by index.
 */
package app.ui;

import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;

public final class AccountContentTypeParams2 implements OkHttpTask.FormParamProvider {
    @Override
    public final String[] getValues() {
        MainActivity mainActivity = this.activity;
        // If reading either value throws, the error is printed and null is returned instead of an
        // array.
        try {
            int currentPage = MainActivity.DEFAULT_FLAG;
            return new String[]{"" + mainActivity.app.account, "" + mainActivity.app.bookInfo.get("contenttype")};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "contenttype"};
    }

    public AccountContentTypeParams2(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final MainActivity activity;
}
