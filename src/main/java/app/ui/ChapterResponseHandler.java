/*
 * Handles a chapter-list response for the current book. On status "200" it replaces the locally
 * stored chapters for that book and account with the first listed chapter, keeps the raw response
 * with it, then asks MainActivity to load that chapter's content. Any other status shows a toast.
 * That path and any exception both hide the loading view and reset App state.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.OkHttpTask;

public final class ChapterResponseHandler implements OkHttpTask.ResultCallback {
    public final MainActivity activity;


    public final Context context;

    public ChapterResponseHandler(MainActivity activity, MainActivity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onResult(String response) {
        MainActivity activity = this.activity;
        try {
            // A malformed response is printed. No toast is shown and the loading view is hidden.
            JSONObject object = new JSONObject(response);
            int defaultFlag = MainActivity.DEFAULT_FLAG;
            // The parsed object is stored on App as chapterResponse before the status check, so it
            // is replaced even when the status is not "200".
            activity.app.chapterResponse = object;
            if (activity.app.chapterResponse.get("status").toString().equals("200")) {
                String memberId = activity.app.account;
                // signed-in users use their account, everyone else is GUEST
                String account = memberId != null && !memberId.equals("") ? activity.app.account : "GUEST";
                App app = activity.app;
                app.chapterStore.deleteChapters(app.bookId, account);
                JSONArray list = activity.app.chapterResponse.getJSONArray("list");
                App app1 = activity.app;
                // Only element 0 of "list" is stored. An empty list throws here and goes to the
                // catch, which hides the loading view and resets state.
                app1.chapterStore.insertChapter(app1.bookId, list.getJSONObject(0).getString("chapter_id"), account,
                        list.getJSONObject(0).getString("title"), list.getJSONObject(0).getString("isfree"),
                        list.getJSONObject(0).getString("point"),
                        list.getJSONObject(0).getString("publishtime"),
                        list.getJSONObject(0).getString("order"), list.getJSONObject(0).getString("ver"),
                        list.getJSONObject(0).getString("right"), response);
                // The chapter id passed here is read again from chapterResponse and is the same
                // element 0 that was inserted.
                MainActivity.loadChapterContent(activity, activity.app.chapterResponse.getJSONArray("list").getJSONObject(0).getString("chapter_id"));
            } else {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                activity.app.loadingView.setVisibility(View.GONE);
                activity.app.resetState();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.app.loadingView.setVisibility(View.GONE);
            activity.app.resetState();
        }
    }
}
