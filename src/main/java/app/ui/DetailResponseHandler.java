/*
 * Handles a chapter-content response for NovelChapterContent: the parsed JSON is stored in
 * app.chapterContent, then books whose contenttype is "4" go on to fetch keyword recommendations
 * for the page, while all others load the chapter at that page directly. A non-200 status or any
 * exception hides the loading view and indicator.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class DetailResponseHandler implements OkHttpTask.ResultCallback {
    public final NovelChapterContent fragment;
    public final Context context;
    public final String id;
    public final int page;

    public DetailResponseHandler(NovelChapterContent fragment, Context context, String id, int page) {
        this.fragment = fragment;
        this.context = context;
        this.id = id;
        this.page = page;
    }

    @Override
    public void onResult(String result) {
        NovelChapterContent fragment = this.fragment;
        try {
            // The response is stored before the status check, so app.chapterContent holds it even
            // when the status is not 200.
            fragment.app.chapterContent = new JSONObject(result);
            if (!fragment.app.chapterContent.get("status").toString().equals("200")) {
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.hideLoading();
                return;
            }
            boolean isType4 = fragment.app.bookInfo.get("contenttype").toString().equals("4");
            int i;
            if (isType4) {
                i = this.page;
                NovelChapterContent.fetchKeywordRecommendations(fragment, this.context, this.id, i);
                return;
            }
            i = this.page;
            fragment.loadChapter(i);
        } catch (Exception e) {
            e.printStackTrace();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.hideLoading();
        }
    }
}
