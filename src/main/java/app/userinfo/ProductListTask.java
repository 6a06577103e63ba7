/*
 * On tap, shows the shared loading view and posts a form request to the point-record URL. The
 * request carries fields from ReaderAccountParams and the app cookie, and its reply goes to a
 * ReaderAccountCallback.
 */
package app.userinfo;

import android.os.AsyncTask;
import android.view.View;

import com.galmebex.ccstore.app.App;
import app.net.OkHttpTask;

public final class ProductListTask implements View.OnClickListener {
	public final UserInfoReaderAdapter adapter;

	public ProductListTask(UserInfoReaderAdapter userInfoReaderAdapter) {
		adapter = userInfoReaderAdapter;
	}

	@Override
	public final void onClick(View v) {
        adapter.app.loadingView.setVisibility(View.VISIBLE);
        adapter.app.loadingView.setVisibility(View.VISIBLE);

        // 取得URL
        String url = "https://books.example/dcstore/PointRecord";
        OkHttpTask okHttpTask = new OkHttpTask(App.currentActivity, new ReaderAccountParams(adapter), 0);
        okHttpTask.resultCallback = new ReaderAccountCallback(adapter, adapter.activity);
        okHttpTask.setStatusCode("0");

        okHttpTask.cookie = adapter.app.cookie;
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of queuing
        // on the serial executor.
        okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
}
