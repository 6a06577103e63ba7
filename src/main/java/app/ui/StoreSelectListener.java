/*
 * Responds to a store item tap. It records the item id as the app's book id and shows the mask and
 * loading views. It then posts a request to the ShowStoreProduct endpoint, with fields from
 * ItemIdRequestParams and the app cookie attached. The reply is handled by WorkPageResponseHandler
 * on the shared thread pool.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

import util.ChapterTextHelper;

public final class StoreSelectListener implements StoreProductListAdapter.OnItemClickListener {
    public final HomeStoreNoTabFragment fragment;

    public StoreSelectListener(HomeStoreNoTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(String itemId) {
        fragment.app.bookId = ChapterTextHelper.concat(itemId, "");

            // The mask and loading views go up before the request starts. They stay visible until
            // the response handler changes them.
            fragment.app.maskLayout.setVisibility(View.VISIBLE);
            fragment.app.loadingView.setVisibility(View.VISIBLE);

            Context context = fragment.getContext();

            Activity activity = App.currentActivity;
            ItemIdRequestParams params = new ItemIdRequestParams(fragment);
            OkHttpTask task = new OkHttpTask(activity, params, 0);
            task.resultCallback = new WorkPageResponseHandler(fragment, context);
            task.setStatusCode("0");
            task.cookie = fragment.app.cookie;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://story.example/dcstore/ShowStoreProduct"});
    }
}
