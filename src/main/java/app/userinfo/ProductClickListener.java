package app.userinfo;

import android.os.AsyncTask;
import android.view.View;

import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;
import app.ui.IdRequest;

/**
 * User info intro click listener.
 */
public final class ProductClickListener implements View.OnClickListener {

    public final UserInfoAdapter owner;

    public ProductClickListener(UserInfoAdapter userInfoAdapter) {
        owner = userInfoAdapter;
    }

    @Override
    public void onClick(View view) {
        owner.app.loadingView.setVisibility(View.VISIBLE);
        owner.app.loadingView.setVisibility(View.VISIBLE);
        // Stored on the shared app before the request starts, so anything reading app.bookId
        // while it runs sees this id.
        owner.app.bookId = "32252";

        final String apiUrl = "https://story.example/dcstore/ShowStoreProduct";
        final OkHttpTask.FormParamProvider provider = new IdRequest(owner.app.bookId);
        // On success this callback goes on to UserInfoAdapter.loadChapters.
        final OkHttpTask.ResultCallback callback = new ProductStatusCallback(owner, owner.activity);
        final OkHttpTask task = new OkHttpTask(App.currentActivity, provider, 0);
        task.resultCallback = callback;
        task.setStatusCode("0");
        task.cookie = owner.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, apiUrl);
    }
}
