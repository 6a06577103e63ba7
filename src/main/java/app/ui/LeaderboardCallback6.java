/*
 * Handles the chapter list reply for a book opened from the leaderboard, in three guarded stages:
 * store the parsed reply in app.responseJson, read its status, then rebuild the stored chapters.
 * With status 200 and a non-empty list, it deletes the book's stored chapters for the current user
 * and saves the first entry. It then finds the index of the requested chapter and passes it to
 * LeaderboardAdapter2.loadChapterContent. A bad status or an empty list shows a toast, hides the
 * loading view and resets app state.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

final class LeaderboardCallback6 implements OkHttpTask.ResultCallback {
    private final LeaderboardAdapter2 owner;
    private final Context context;
    private final String chapterId;

    LeaderboardCallback6(LeaderboardAdapter2 idParamsOwner, String chapterId, Context context) {
        this.owner = idParamsOwner;
        this.chapterId = chapterId;
        this.context = context;
    }

    @Override
    public void onResult(String param) {
        final String chapterId = this.chapterId;
        LeaderboardAdapter2 adapter = this.owner;
        try {
            final JSONObject jsonObject = new JSONObject(param);
            // The reply is saved before any status check, so non-200 replies are stored too. A
            // parse failure ends loading and shows the not-found toast.
            adapter.app.responseJson = jsonObject;
        } catch (final Exception e) {
            e.printStackTrace();
            Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
            adapter.app.loadingView.setVisibility(View.GONE);
            adapter.app.resetState();
            return;
        }
        final LeaderboardAdapter2 adapter1 = this.owner;
        final boolean isFound;
        try {
            Log.d("ViewFrag1LeaboardAdpt", "status : " + adapter1.app.responseJson.get("status").toString());
            isFound = adapter1.app.responseJson.get("status").toString().equals("200");
        } catch (final Exception e) {
            e.printStackTrace();
            return;
        }
        final Context context = this.context;
        try {
            if (!isFound) {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                adapter1.app.loadingView.setVisibility(View.GONE);
                adapter1.app.resetState();
                return;
            }
            String pseudoAuthId;
            // With no cookie, either null or empty, chapters are stored under GUEST; otherwise
            // they are stored under the account.
            if (adapter1.app.cookie == null || adapter1.app.cookie.equals("")) {
                pseudoAuthId = "GUEST";
            } else {
                pseudoAuthId = adapter1.app.account;
            }
            // Deletion runs before the empty-list check, so an empty list still clears this book's
            // stored chapters for that user.
            adapter1.app.chapterStore.deleteChapters(adapter1.app.bookId, pseudoAuthId);
            final JSONArray jsonArray = adapter1.app.responseJson.getJSONArray("list");
            if (jsonArray.length() == 0) {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                adapter1.app.loadingView.setVisibility(View.GONE);
                adapter1.app.resetState();
                return;
            }
            // Only the first list entry is saved, together with the raw reply. An empty list
            // ends loading above.
            adapter1.app.chapterStore.insertChapter(adapter1.app.bookId, jsonArray.getJSONObject(0).getString("chapter_id"), pseudoAuthId, jsonArray.getJSONObject(0).getString("title"), jsonArray.getJSONObject(0).getString("isfree"), jsonArray.getJSONObject(0).getString("point"), jsonArray.getJSONObject(0).getString("publishtime"), jsonArray.getJSONObject(0).getString("order"), jsonArray.getJSONObject(0).getString("ver"), jsonArray.getJSONObject(0).getString("right"), param);
            // Index of the requested chapter in the list, the first one if absent
            int chapterIndex = 0;
            // The loop does not stop at a match, so the last matching index wins. For example, ids
            // [a, b, c] with chapterId b give 1.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).getString("chapter_id").equals(chapterId)) {
                    chapterIndex = i;
                }
            }
            LeaderboardAdapter2.loadChapterContent(adapter1, context, chapterId, chapterIndex);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
