/*
 * On a swipe-to-refresh, posts a request to the Message endpoint. The form fields come from a
 * ReaderProfileParams built on the fragment, and the reply goes to a ChapterListHandler. The
 * fragment app's cookie is attached before the task runs on the shared AsyncTask thread pool.
 */
package app.ui;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

public final class AccountRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MessageDynamicFragment screen;

    public AccountRefreshListener(MessageDynamicFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onRefresh() {
        screen.getContext();
        Activity activity = App.currentActivity;
        ReaderProfileParams params = new ReaderProfileParams(screen);
        // The task is tied to App.currentActivity rather than the fragment's host, so it works
        // with whichever activity is current when the refresh fires.
        OkHttpTask task = new OkHttpTask(activity, params, 0);
        task.resultCallback = new ChapterListHandler(screen);
        task.setStatusCode("0");
        task.cookie = screen.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://story.example/dcstore/Message"});
    }
}
