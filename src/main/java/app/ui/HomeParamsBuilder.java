package app.ui;

import app.net.OkHttpTask;

public final class HomeParamsBuilder implements OkHttpTask.FormParamProvider {

    private final HomeStoreNoTabFragment fragment;
    private final String account;

    public HomeParamsBuilder(HomeStoreNoTabFragment fragment, String account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public String[] getValues() {
        StringBuilder logVerify = new StringBuilder();
        android.support.v4.media.b_2.u(logVerify, fragment.app.accountId == null, "", "HomeStoreNoTab");
        // This sends the account passed in, not app.accountId. id carries memberId, and the
        // ordering is always "newest".
        return new String[]{fragment.app.memberId, "newest", account};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "order_by", "account"};
    }
}
