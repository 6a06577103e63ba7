/*
 * Handles the chapter-list reply for a NovelChapterContent screen. On status "200" it stores the
 * reply on App and replaces the stored chapters for the book and account with a single row. That
 * row is built from the first list entry plus the raw reply. It then finds the position of the
 * wanted chapter in the list and passes it to NovelChapterContent.fetchChapterContent. Any other
 * status, or any failure while parsing or storing, hides the loading view and shows a not-found
 * toast.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.OkHttpTask;

public final class ChapterInfoListener implements OkHttpTask.ResultCallback {
    public final NovelChapterContent chapterContent;
    public final String chapterId;
    public final Context context;

    public ChapterInfoListener(Context context, NovelChapterContent chapterContent, String chapterId) {
        this.chapterContent = chapterContent;
        this.chapterId = chapterId;
        this.context = context;
    }

    @Override
    public final void onResult(String response) {
        NovelChapterContent chapterContent = this.chapterContent;
        try {
            // A null or non-JSON response throws here. The catch below hides the loading view and
            // tells the user.
            JSONObject jSONObject = new JSONObject(response);
            chapterContent.app.chapterResponse = jSONObject;
            // The status is read through toString, so a numeric 200 and the string "200" both
            // pass.
            boolean equals = chapterContent.app.chapterResponse.get("status").toString().equals("200");
            Context context = this.context;
            if (!equals) {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                chapterContent.app.loadingView.setVisibility(View.GONE);
                chapterContent.app.hideLoading();
                return;
            }
            String loginToken = chapterContent.app.cookie;
            // Rows are stored per account; with no login cookie (null or empty) they go under
            // "GUEST".
            String account = loginToken != null && !loginToken.equals("") ? chapterContent.app.account : "GUEST";
            App app = chapterContent.app;
            // Deleting first means the book keeps only the row inserted next. An empty list makes
            // getJSONObject(0) throw after the delete, and the catch reports the book as not
            // found.
            app.chapterStore.deleteChapters(app.bookId, account);
            JSONArray chapters = chapterContent.app.chapterResponse.getJSONArray("list");
            app = chapterContent.app;
            app.chapterStore.insertChapter(app.bookId, chapters.getJSONObject(0).getString("chapter_id"), account, chapters.getJSONObject(0).getString("title"), chapters.getJSONObject(0).getString("isfree"), chapters.getJSONObject(0).getString("point"), chapters.getJSONObject(0).getString("publishtime"), chapters.getJSONObject(0).getString("order"), chapters.getJSONObject(0).getString("ver"), chapters.getJSONObject(0).getString("right"), response);
            String chapterId = this.chapterId;
            int index = 0;
            // The last entry whose chapter_id matches wins; with no match, index stays 0, the
            // first chapter. Example: ids a, b, c with chapterId b give index 1.
            for (int i = 0; i < chapters.length(); i++) {
                if (chapters.getJSONObject(i).getString("chapter_id").equals(chapterId)) {
                    index = i;
                }
            }
            NovelChapterContent.fetchChapterContent(chapterContent, context, chapterId, index);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
            chapterContent.app.loadingView.setVisibility(View.GONE);
            chapterContent.app.hideLoading();
        }
    }
}
