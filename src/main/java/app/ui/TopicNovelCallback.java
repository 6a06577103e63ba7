/*
 * Handles a topic novel's chapter list and opens the requested chapter. The parsed JSON becomes
 * the app's chapter response. On status "200", the stored chapters for the book and user are
 * deleted and the first list entry is saved with the raw body. The list is then scanned for the
 * requested chapter id, and loadChapterContent receives that id and its index. A non-200 status or
 * any exception shows the same toast and hides both loading views.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.OkHttpTask;

public final class TopicNovelCallback implements OkHttpTask.ResultCallback {
    public final Context context;
    public final TopicNovelFragment host;
    public final String chapterId;

    public TopicNovelCallback(Context context, TopicNovelFragment topicNovelFragment, String chapterId) {
        this.host = topicNovelFragment;
        this.chapterId = chapterId;
        this.context = context;
    }

    @Override
    public final void onResult(String str) {
        boolean isSuccess = true;
        TopicNovelFragment topicNovelFragment = this.host;
        try {
            // The reply replaces chapterResponse before the status is checked, so a failed reply
            // is kept as well.
            topicNovelFragment.app.chapterResponse = new JSONObject(str);
            // A missing "status" key throws here, before the flag is touched, and takes the error
            // path.
            Log.d("HomeSeeMore_TopicNovel", "status : " + topicNovelFragment.app.chapterResponse.get("status").toString());
            if (!topicNovelFragment.app.chapterResponse.get("status").toString().equals("200")) {
                isSuccess = false;
            }
            if (isSuccess) {
                String userId;
                App app = topicNovelFragment.app;
                // A null or empty cookie counts as a guest, so chapters are kept under "GUEST";
                // otherwise they are kept under the account name.
                if (app.cookie == null || app.cookie.equals("")) {
                    userId = "GUEST";
                } else {
                    userId = topicNovelFragment.app.account;
                }
                // The delete and the insert below use the same book id and user id chosen above.
                topicNovelFragment.app.chapterStore.deleteChapters(topicNovelFragment.app.bookId, userId);
                JSONArray d = topicNovelFragment.app.chapterResponse.getJSONArray("list");
                // Only the first list entry is saved as a chapter, together with the raw response.
                // An empty list throws here. The catch logs it, shows the not-found toast and hides
                // the progress view.
                topicNovelFragment.app.chapterStore.insertChapter(topicNovelFragment.app.bookId, d.getJSONObject(0).getString("chapter_id"), userId, d.getJSONObject(0).getString("title"), d.getJSONObject(0).getString("isfree"), d.getJSONObject(0).getString("point"), d.getJSONObject(0).getString("publishtime"), d.getJSONObject(0).getString("order"), d.getJSONObject(0).getString("ver"), d.getJSONObject(0).getString("right"), str);
                // Position of the requested chapter in the list (0 if not found)
                int index = 0;
                int count = 0;
                // Later matches overwrite earlier ones, so with duplicate ids the last index wins.
                // For ids [a, b, c] and chapterId b the index is 1, and with no match it stays 0.
                while (count < d.length()) {
                    if (d.getJSONObject(count).getString("chapter_id").equals(this.chapterId)) {
                        index = count;
                    }
                    count++;
                }
                // The requested chapter id is passed on even when it was not found in the list.
                TopicNovelFragment.loadChapterContent(topicNovelFragment, this.context, this.chapterId, index);
                return;
            }
            Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
            topicNovelFragment.app.loadingView.setVisibility(View.GONE);
            topicNovelFragment.app.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
            topicNovelFragment.app.loadingView.setVisibility(View.GONE);
            topicNovelFragment.app.hideLoading();
        }
    }
}
