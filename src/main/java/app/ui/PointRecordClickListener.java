/*
 * On any dialog button, sends a PointRecord request. The OkHttpTask is bound to
 * App.currentActivity, takes its form fields from AccountParams2, sets status code "0" and the
 * app's cookie, and routes the reply to ListResponseCallback2. The callback and cookie are set
 * before execution starts.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import app.model.PageType;
import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

public final class PointRecordClickListener implements DialogInterface.OnClickListener {

    public final HomeFragment homeFragment;

    public PointRecordClickListener(final HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        Log.d("HomeFragment", "20181227 立即前往消費紀錄頁，領取點數");
        final Context context = homeFragment.getContext();
        final PageType eventPage = HomeFragment.homePage;
        final Activity activity = App.currentActivity;
        final OkHttpTask point_record_api = new OkHttpTask(
                activity,
                new AccountParams2(homeFragment),
                0
        );
        point_record_api.resultCallback = new ListResponseCallback2(homeFragment, context);
        point_record_api.setStatusCode("0");
        point_record_api.cookie = homeFragment.app.cookie;
        // THREAD_POOL_EXECUTOR lets this task run in parallel rather than queue behind other
        // AsyncTasks on the default serial executor.
        point_record_api.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://www.ab.example/dcstore/PointRecord");
    }
}
