package app.ui;

import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;

public final class MainParams implements OkHttpTask.FormParamProvider {
    public final MainActivity activity;
    public final String account;

    public MainParams(MainActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    /**
     * Sends app.bookId, the fixed order "newest" and the account given to the constructor, paired
     * by index with getParamNames.
     */
    @Override
    public String[] getParams() {
        StringBuilder nValueStr = new StringBuilder();
        int currentPage = MainActivity.currentPage;
        android.support.v4.media.b_2.u(nValueStr, activity.app.account == null, "", "MainActivity");

        return new String[]{activity.app.bookId, "newest", account};
    }

    @Override
    public String[] getParamNames() {
        return new String[]{"id", "order_by", "account"};
    }
}
