/*
 * Supplies OkHttpTask form fields account and action: the LeaderboardFragment's app.account, read
 * on each getValues call, and the fixed action "select".
 */
package app.ui;

import app.net.OkHttpTask;

public final class SelectRequestParams implements OkHttpTask.FormParamProvider {
    public final LeaderboardFragment fragment;

    public SelectRequestParams(LeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String[] getValues() {
        return new String[]{fragment.app.account, "select"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "action"};
    }
}
