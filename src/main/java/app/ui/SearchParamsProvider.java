package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class SearchParamsProvider implements OkHttpTask.FormParamProvider {
    public final StoryListAdapter adapter;
    public final String account;

    public SearchParamsProvider(StoryListAdapter adapter, String account) {
        this.adapter = adapter;
        this.account = account;
    }

    @Override
    public final String[] getValues() {
        StringBuilder sb = new StringBuilder();
        // The log records only whether app.account is null.
        sb.append(this.adapter.app.account == null);
        sb.append("");
        Log.d("SearchAdapter", sb.toString());
        // These values pair by index with getNames(): id is currentBookId, order_by is "chapter",
        // and account is the value passed in.
        return new String[]{this.adapter.app.currentBookId, "chapter", this.account};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id", "order_by", "account"};
    }
}
