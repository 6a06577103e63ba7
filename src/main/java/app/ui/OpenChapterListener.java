/*
 * Runs when a chapter row is tapped, and does nothing while app.sortMode is on. Otherwise it shows
 * the mask and loading views and stores the chapter's article_uid in app.articleUid. It then
 * starts an OkHttpTask whose form fields come from ProjectParams4. The reply goes to
 * ChapterInfoResponseCallback along with the chapter's title.
 */
package app.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

public final class OpenChapterListener implements View.OnClickListener {
    public final ChapterBindRunnable runnable;

    public OpenChapterListener(ChapterBindRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        if (!this.runnable.runner.adapter.app.sortMode) {
            this.runnable.runner.adapter.app.maskLayout.setVisibility(View.VISIBLE);
            this.runnable.runner.adapter.app.loadingView.setVisibility(View.VISIBLE);

            BookChapterAdapter2 adapter = this.runnable.runner.adapter;
            // The chapter is found through visibleOrder at the position captured when the row was
            // bound.
            adapter.app.articleUid =
                adapter.articleUids[Integer.parseInt(
                    (String) adapter.visibleOrder.get(this.runnable.runner.position)
                )];

            BookChapterAdapter2 holderAdapter = this.runnable.runner.adapter;
            Activity activity = holderAdapter.activity;
            String title =
                holderAdapter.titles[Integer.parseInt(
                    (String) holderAdapter.visibleOrder.get(this.runnable.runner.position)
                )];

            String url = "";
            // A null editorContentType makes this string switch throw NullPointerException, and
            // then no task is built.
            String storeType = holderAdapter.app.editorContentType;

            // Types "2" and "3" share one address. "4" or any other value sends the request
            // with an empty URL.
            switch (storeType) {
                case "1":
                    url = "https://books.example/dcstore/ShowArticleNovel";
                    break;
                case "2":
                    url = "https://books.example/dcstore/ShowArticleBook";
                    break;
                case "3":
                    url = "https://books.example/dcstore/ShowArticleBook";
                    break;
                case "4":
                    url = "";
                    break;
            }

            OkHttpTask task = new OkHttpTask(
                App.currentActivity,
                new ProjectParams4(holderAdapter),
                0
            );
            task.resultCallback = new ChapterInfoResponseCallback(
                holderAdapter,
                title
            );
            task.setStatusCode("0");
            // The request carries the session cookie kept in app.cookie.
            task.cookie = holderAdapter.app.cookie;
            // The thread-pool executor lets this task run alongside other AsyncTasks. The URL is
            // its only argument.
            task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                new String[] { url }
            );
        }
    }
}
