/*
 * Connects the swipe-to-refresh gesture on the followed-books fragment to a fresh network fetch.
 * Each pull builds a new OkHttpTask and submits it to the shared thread pool, so overlapping pulls
 * can run side by side.
 */
package app.ui;

import android.os.AsyncTask;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

/**
 * On pull-to-refresh, posts to FollowControl with mode "0" through the fragment's app HTTP client,
 * with AccountTypeParams2 as the form and FollowNovelListHandler for the reply.
 */
public final class FollowRefreshListener
        implements SwipeRefreshLayout.OnRefreshListener {

    public final MessageFollowBookFragment fragment;

    public FollowRefreshListener(
            MessageFollowBookFragment fragment
    ) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        MessageFollowBookFragment mfb
                = this.fragment;

        // The returned context is discarded; the task is tied to App.currentActivity instead.
        mfb.getContext();

        OkHttpTask task = new OkHttpTask(
                App.currentActivity,
                new AccountTypeParams2(
                        mfb
                ),
                0
        );
        task.resultCallback = new FollowNovelListHandler(
                mfb
        );
        task.setStatusCode("0");
        // The callback, status code and cookie are all set before executeOnExecutor, because the
        // task can start running as soon as it is submitted.
        task.cookie = mfb.app.cookie;
        task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://store.example/dcstore/FollowControl"
        );
    }
}
