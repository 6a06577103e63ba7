/*
 * Handles the chapter-list response for the book in app.bookId and stores the parsed response as
 * app.chapterListData. When the status is "200" and the list is non-empty, it replaces the local
 * chapter rows for that book and owner with the first entry, then requests that chapter's content.
 * A result that cannot be parsed, or a missing book, shows a toast and hides the loading view.
 * Errors after the status check are only printed.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChapterLoadCallback2 implements OkHttpTask.ResultCallback {
    public final HomeFragment fragment;
    public final Context context;

    public ChapterLoadCallback2(HomeFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String result) {
        boolean found;
        try {
            JSONObject resultObj = new JSONObject(result);
            // chapterListData is replaced before the status check, so a non-200 response also
            // overwrites it.
            this.fragment.app.chapterListData = resultObj;
            found = this.fragment.app.chapterListData.get("status").toString().equals("200");
        } catch (Exception e) {
            // If the result cannot be parsed, this hides the loading view and returns.
            e.printStackTrace();
            Toast.makeText(this.context, "載入失敗", Toast.LENGTH_SHORT).show();
            this.fragment.app.loadingView.setVisibility(View.GONE);
            this.fragment.app.hideLoading();
            return;
        }

        try {
            if (found && this.fragment.app.chapterListData.getJSONArray("list").length() > 0) {
                // The owner key is the account when a non-empty cookie exists, otherwise "GUEST".
                // The same key is used for the delete and the insert, so both touch the same rows.
                String cookie = this.fragment.app.cookie != null && !this.fragment.app.cookie.equals("")
                        ? this.fragment.app.account : "GUEST";
                // The old rows are cleared first. An empty "list" is handled as a missing book.
                this.fragment.app.chapterStore.deleteChapters(this.fragment.app.bookId, cookie);

                JSONArray jsonArray = this.fragment.app.chapterListData.getJSONArray("list");
                // Only the first list entry is inserted, and the full raw response is stored
                // alongside its fields. A getString on a missing key throws and stops the method
                // before the content request.
                this.fragment.app.chapterStore.insertChapter(this.fragment.app.bookId,
                        jsonArray.getJSONObject(0).getString("chapter_id"),
                        cookie,
                        jsonArray.getJSONObject(0).getString("title"),
                        jsonArray.getJSONObject(0).getString("isfree"),
                        jsonArray.getJSONObject(0).getString("point"),
                        jsonArray.getJSONObject(0).getString("publishtime"),
                        jsonArray.getJSONObject(0).getString("order"),
                        jsonArray.getJSONObject(0).getString("ver"),
                        jsonArray.getJSONObject(0).getString("right"),
                        result);

                // Content is requested for the same first chapter_id that was just stored.
                HomeFragment.requestChapterContent(context, fragment,
                        fragment.app.chapterListData.getJSONArray("list").getJSONObject(0).getString("chapter_id"));
            } else {
                Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
                this.fragment.app.loadingView.setVisibility(View.GONE);
                this.fragment.app.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
