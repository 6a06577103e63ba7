/*
 * Supplies form fields for a request of type "2" for the given id, sent with an empty account and
 * an empty score.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ScoreParams implements OkHttpTask.FormParamProvider {

    public final String account;
    public final String id;

    public ScoreParams(String id) {
        // The account is always sent empty, whatever the caller's login state.
        this.account = "";
        this.id = id;
    }

    @Override
    public String[] getValues() {
        return new String[]{
                "2",
                account,
                id,
                ""
        };
    }

    @Override
    public String[] getNames() {
        return new String[]{
                "type",
                "account",
                "id",
                "score"
        };
    }
}
