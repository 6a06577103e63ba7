/*
 * Sends the delete request for the confirmed comment: it takes the forum id stored at the
 * listener's position in the adapter, posts it with the login cookie on the shared thread pool,
 * and lets BookInfoCommentCallback handle the reply. The dialog is closed right after the request
 * starts, without waiting for the reply.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

public final class ConfirmDeleteListener implements View.OnClickListener {
    public final CommentDeleteListener deleteListener;
    public final Dialog dialog;

    public ConfirmDeleteListener(CommentDeleteListener deleteListener, Dialog dialog) {
        this.deleteListener = deleteListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        CommentDeleteListener listener = this.deleteListener;
        BookInfoCommentAdapter adapter = listener.adapter;
        Context context = adapter.context;
        // The forum id is looked up at click time in the adapter's current forumIds array, using
        // the position captured at bind time.
        String forumId = adapter.forumIds[listener.position];
        App app = adapter.app;
        Activity activity = App.currentActivity;
        ForumParams params = new ForumParams(adapter, forumId);
        OkHttpTask task = new OkHttpTask(activity, params, 0);
        task.resultCallback = new BookInfoCommentCallback(adapter, context);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://forum.example/store/Forum");
        // Dismissing does not cancel the request, because the task has already been started on the
        // thread pool.
        dialog.dismiss();
    }
}
