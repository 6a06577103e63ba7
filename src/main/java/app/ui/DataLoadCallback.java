/*
 * Handles a book's chapter-list response and stores it as app.chapterListData. On status "200" it
 * either fetches keyword recommendations for content type "4" or loads the requested page
 * directly. A non-200 status, or any exception, hides the loading view and the loading indicator.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class DataLoadCallback implements OkHttpTask.ResultCallback {
    public final NovelChapterContent fragment;
    public final Context context;
    public final String bookId;
    public final int page;

    public DataLoadCallback(NovelChapterContent fragment, Context context, String bookId, int page) {
        this.fragment = fragment;
        this.context = context;
        this.bookId = bookId;
        this.page = page;
    }

    @Override
    public void onResult(String response) {
        final NovelChapterContent bookFragment = fragment;
        try {
            JSONObject json = new JSONObject(response);
            // The JSON is stored before the status check, so a failed response still replaces
            // app.chapterListData.
            bookFragment.app.chapterListData = json;
            if (!bookFragment.app.chapterListData.get("status").toString().equals("200")) {
                bookFragment.app.loadingView.setVisibility(View.GONE);
                bookFragment.app.hideLoading();
                return;
            }
            // For example, contenttype "4" goes to
            // ChapterContentFragment.fetchKeywordRecommendations with the same page, while "1"
            // calls loadChapter(page).
            boolean isNovel = bookFragment.app.bookInfo.get("contenttype").toString().equals("4");
            final int capturedPage = page;

            if (isNovel) {
                ChapterContentFragment.fetchKeywordRecommendations(bookFragment, context, bookId, capturedPage);
            } else {
                bookFragment.loadChapter(capturedPage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bookFragment.app.loadingView.setVisibility(View.GONE);
            bookFragment.app.hideLoading();
        }
    }
}
