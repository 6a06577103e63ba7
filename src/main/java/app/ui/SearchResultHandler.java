/*
 * Handles a chapter-list response for the book in app.currentBookId and keeps the parsed body in
 * app.responseJson. On status 200 with a non-empty list, it replaces the stored chapters for the
 * current user and opens chapterId through StoryListAdapter.loadChapterContent at that chapter's
 * list index. Otherwise it shows a not-found toast and hides the loading view and mask.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchResultHandler implements OkHttpTask.ResultCallback{
    public final String chapterId;
    public final Context context;
    public final StoryListAdapter owner;

    public SearchResultHandler(final StoryListAdapter owner, final String chapterId, final Context context) {
        this.owner = owner;
        this.chapterId = chapterId;
        this.context = context;
    }

    @Override
    public final void onResult(final String result) {
        // Stays 0 when chapterId is not in the list, so the content load then gets index 0.
        int index = 0;
        try {
            final JSONObject _body = new JSONObject(result);
            final App app = owner.app;
            final App app2 = owner.app;
            try {
                app.responseJson = _body;
                Log.d("SearchAdapter", "status : " + app2.responseJson.get("status").toString());
                if (app2.responseJson.get("status").toString().equals("200") && app2.responseJson.getJSONArray("list").length() > 0) {
                    String userDataId = "";
                    // Chapters are stored under GUEST when app.cookie is null or empty, and under
                    // app.account otherwise.
                    if (app2.cookie == null || app2.cookie.equals("")) {
                        userDataId = "GUEST";
                    } else {
                        userDataId = app2.account;
                    }
                    // deleteChapters runs before the insert. Only list[0] is stored, together with
                    // the full response text. An empty list does not reach this branch.
                    app2.chapterStore.deleteChapters(app2.currentBookId, userDataId);
                    final JSONArray array = app2.responseJson.getJSONArray("list");
                    app2.chapterStore.insertChapter(app2.currentBookId, array.getJSONObject(0).getString("chapter_id"), userDataId, array.getJSONObject(0).getString("title"), array.getJSONObject(0).getString("isfree"), array.getJSONObject(0).getString("point"), array.getJSONObject(0).getString("publishtime"), array.getJSONObject(0).getString("order"), array.getJSONObject(0).getString("ver"), array.getJSONObject(0).getString("right"), result);
                    // With duplicate ids the last match wins; for example, chapterId at positions
                    // 2 and 5 gives index 5.
                    for (int i = 0; i < array.length(); i++) {
                        if (array.getJSONObject(i).getString("chapter_id").equals(chapterId)) {
                            index = i;
                        }
                    }
                    StoryListAdapter.loadChapterContent(owner, context, chapterId, index);
                    return;
                }
                // Any status other than "200", or an empty list, shows a toast and hides the loading views.
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                app2.loadingView.setVisibility(View.GONE);
                app2.hideMask();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
            owner.app.loadingView.setVisibility(View.GONE);
            owner.app.hideMask();
        }
    }
}
