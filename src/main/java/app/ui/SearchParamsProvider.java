package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class SearchParamsProvider implements OkHttpTask.FormParamProvider {
    public final StoryListAdapter fragment;
    public final String keyword;

    public SearchParamsProvider(StoryListAdapter f, String a1) {
        this.fragment = f;
        this.keyword = a1;
    }

    @Override
    public final String[] getValues() {
        StringBuilder sb = new StringBuilder();
        // The log records only whether app.account is null.
        sb.append(this.fragment.app.account == null);
        sb.append("");
        Log.d("SearchAdapter", sb.toString());
        // These values pair by index with getNames(): id is currentBookId, order_by is "chapter",
        // and account is the keyword.
        return new String[]{this.fragment.app.currentBookId, "chapter", this.keyword};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id", "order_by", "account"};
    }
}
