package app.ui;

import org.json.JSONException;

import app.net.OkHttpTask;

/**
 * Sends the account and the contenttype of app.bookInfo.
 */
public final class ContentTypeParams6 implements OkHttpTask.FormParamProvider {
    public final LeaderboardFragment owner;

    public ContentTypeParams6(LeaderboardFragment r) {
        this.owner = r;
    }

    @Override
    public String[] getValues() {
        LeaderboardFragment r = this.owner;
        try {
            return new String[]{r.app.account+"", r.app.bookInfo.getString("contenttype")+""};
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns null when bookInfo has no contenttype, so the caller receives no values
            // array.
            return null;
        }
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "contenttype"};
    }
}
