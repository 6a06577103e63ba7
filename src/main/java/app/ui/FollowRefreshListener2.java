/*
 * On pull-to-refresh, sends the follow-control request for the author follow page again.
 * TypeParams supplies the form and FollowWriterResponse handles the reply.
 */
package app.ui;

import android.os.AsyncTask;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.OkHttpTask;
import com.galmebex.ccstore.app.App;

public final class FollowRefreshListener2
        implements SwipeRefreshLayout.OnRefreshListener {
    public final FollowManagementAuthorFragment fragment;

    public FollowRefreshListener2(FollowManagementAuthorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        FollowManagementAuthorFragment fragment = this.fragment;
        OkHttpTask task = new OkHttpTask(App.currentActivity,
                new TypeParams(fragment), 0);
        task.resultCallback = new FollowWriterResponse(fragment);
        task.setStatusCode("0");
        // The cookie is read from the app at refresh time, not kept in the listener.
        task.cookie = fragment.app.cookie;
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting
        // behind them on the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://api.example/store/FollowControl"});
    }
}
