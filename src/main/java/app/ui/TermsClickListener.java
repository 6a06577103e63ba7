/*
 * Sends the terms agreement to the Terms endpoint, but only when the service checkbox is ticked;
 * otherwise a toast asks the user to tick it first. The reply goes to EditorHomeCallback together
 * with the fragment's context.
 */
package app.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

public final class TermsClickListener
        implements View.OnClickListener {

    public final EditorHomeFragment fragment;

    public TermsClickListener(EditorHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Log.d("觸發動作事件：", "同意");

        // 服務條款及消費者權益保護法同意checkbox檢查
        if(fragment.serviceCheckBox.isChecked()) {
            Context context = fragment.getContext();
            // AgreeParams builds the form from the fragment, and the task is tied to
            // App.currentActivity rather than to the fragment's own activity.
            OkHttpTask task = new OkHttpTask(App.currentActivity, new AgreeParams(fragment), 0);
            task.resultCallback = new EditorHomeCallback(fragment, context);
            // An empty status code is set before the request starts, and so is the cookie below.
            task.setStatusCode("");
            // The login cookie of the app goes with the request.
            task.cookie = fragment.app.cookie;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/Terms");
        } else {
            Toast.makeText(App.currentActivity, "請先勾選同意服務條款", Toast.LENGTH_SHORT).show();
        }
    }
}
