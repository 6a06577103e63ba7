/*
 * Handles the JSON reply of a chapter lookup and keeps it on app.responseJson. On status 200 it
 * replaces the saved chapter row for the book and account. It then finds where the requested
 * chapter sits in "list" and passes that position to ChapterContentFragment.fetchChapterContent.
 * Any other status, and any exception, shows a not-found toast, hides app.emptyView and calls
 * app.resetState.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChapterFindCallback implements OkHttpTask.ResultCallback {

    public final NovelChapterContent novelPage;
    public final String chapterId;
    public final Context context;

    public ChapterFindCallback(final Context context, final NovelChapterContent novelPage, final String chapterId) {
        this.novelPage = novelPage;
        this.chapterId = chapterId;
        this.context = context;
    }

    @Override
    public void onResult(final String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            //parsing json
            novelPage.app.responseJson = jsonResponse;
            // status is compared through toString, so both a numeric 200 and the string "200"
            // match.
            boolean chapterFound = novelPage.app.responseJson.get("status").toString().equals("200");

            if (!chapterFound) {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                novelPage.app.emptyView.setVisibility(View.GONE);
                novelPage.app.resetState();
            } else {
                String accountId = "GUEST";

                // Both a null and an empty cookie fall back to GUEST.
                if (novelPage.app.cookie != null && !novelPage.app.cookie.equals("")) {
                    accountId = novelPage.app.account;
                }

                // Clearing leaves one row per store and account. Only entry 0 of "list" is
                // stored, along with the raw response. An empty list makes getJSONObject(0) throw
                // before the stored row is cleared.
                JSONArray chapterArray = novelPage.app.responseJson.getJSONArray("list");
                chapterArray.getJSONObject(0);
                novelPage.app.chapterStore.deleteChapters(novelPage.app.bookId, accountId);
                novelPage.app.chapterStore.insertChapter(
                        novelPage.app.bookId,
                        chapterArray.getJSONObject(0).getString("chapter_id"),
                        accountId,
                        chapterArray.getJSONObject(0).getString("title"),
                        chapterArray.getJSONObject(0).getString("isfree"),
                        chapterArray.getJSONObject(0).getString("point"),
                        chapterArray.getJSONObject(0).getString("publishtime"),
                        chapterArray.getJSONObject(0).getString("order"),
                        chapterArray.getJSONObject(0).getString("ver"),
                        chapterArray.getJSONObject(0).getString("right"),
                        response
                );

                // index stays 0 when chapterId is not in the list, and later matches overwrite
                // earlier ones, so duplicates resolve to the last position. Example: ids [a, b, c]
                // with chapterId c give index 2.
                int index = 0;

                for (int i = 0, size = chapterArray.length(); i < size; i++) {
                    if (chapterArray.getJSONObject(i).getString("chapter_id").equals(chapterId)) {
                        index = i;
                    }
                }

                ChapterContentFragment.fetchChapterContent(novelPage, context, chapterId, index);
            }
        } catch (Exception e) {
            // This catch also covers exceptions from the chapter store calls and
            // fetchChapterContent, not only JSON parsing.
            e.printStackTrace();
            Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
            novelPage.app.emptyView.setVisibility(View.GONE);
            novelPage.app.resetState();
        }
    }
}
