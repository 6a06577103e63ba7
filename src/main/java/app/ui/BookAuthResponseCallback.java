/*
 * Handles a leaderboard book-lookup reply by keeping the parsed reply as app.newestChapter. On
 * status 200 it continues to the account-data load when a member account is set, or to the score
 * load for app.bookId otherwise. Failure paths show a toast, hide loadingView and dismiss loading.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;
import app.net.OkHttpTask;

import org.json.JSONObject;

public final class BookAuthResponseCallback implements OkHttpTask.ResultCallback {
    public final LeaderboardFragment owner;
    public final Context context;

    public BookAuthResponseCallback(LeaderboardFragment owner, Context context)
    {
        this.owner = owner;
        this.context = context;
    }

    @Override public void onResult(String result)
    {
        LeaderboardFragment owner = this.owner;
        try {
            JSONObject json = new JSONObject(result);
            // newestChapter is stored before the status check, so a failed reply still replaces it.
            owner.app.newestChapter = json;
            boolean good = json.get("status").toString().equals("200");
        if (good) {
            App app_2 = owner.app;
            String memberId = app_2.account;
            // An empty account string counts as no account, the same as null, and takes the score
            // path.
            if (memberId != null && !memberId.equals("")) {
                LeaderboardFragment.loadAccountData(owner, this.context);
            } else {
                LeaderboardFragment.loadScore(owner, this.context, app_2.bookId);
            }
        } else {
            Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
            owner.app.loadingView.setVisibility(View.GONE);
            owner.app.hideLoading();
        }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
            owner.app.loadingView.setVisibility(View.GONE);
            owner.app.hideLoading();
        }
    }
}
