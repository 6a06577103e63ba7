/*
 * When a leaderboard row is clicked, stores the row's id as app.bookId and starts a background
 * product lookup whose result is handled by BookInfoCallback8, together with the fragment's
 * context.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import app.net.OkHttpTask;
import util.ChapterTextHelper;

import com.galmebex.ccstore.app.App;

final class LeaderboardOpenCallback implements LeaderboardAdapter2.ItemClickListener {
    private final LeaderboardFragment parent;

    LeaderboardOpenCallback(LeaderboardFragment fragment) {
        this.parent = fragment;
    }

    @Override
    public void onResponse(String response) {
        final LeaderboardFragment owner = this.parent;
        final String id = ChapterTextHelper.concat(response, "");
        owner.app.bookId = id;
        final Context ctx = owner.getContext();
        Activity activity = App.currentActivity;
        final String url = "https://store.example/dcstore/ShowStoreProduct";
        // app.bookId is assigned before the task is built, so the fragment handed to IdQueryParams
        // already holds the new id; the request runs on the thread pool with the fragment's
        // session cookie.
        OkHttpTask task = new OkHttpTask(activity, new IdQueryParams(owner), 0);
        task.resultCallback = new BookInfoCallback8(owner, ctx);
        task.setStatusCode("1");
        task.cookie = owner.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
    }
}
