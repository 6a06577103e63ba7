package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import app.model.PageId;
import app.net.ApiTask;

import com.galmebex.ccstore.app.App;

/**
 * Dialog button handler. It requests the point record list with the current session cookie and
 * passes the result to ListResponseCallback2.
 */
public final class PointRecordClickListener implements DialogInterface.OnClickListener {

    public final HomeFragment2 homeFragment;

    public PointRecordClickListener(final HomeFragment2 homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        Log.d("HomeFragment", "20181227 立即前往消費紀錄頁，領取點數");
        final Context context = homeFragment.getContext();
        final PageId eventPage = HomeFragment2.homePage;
        final Activity activity = App.currentActivity;
        final ApiTask point_record_api = new ApiTask(
                activity,
                new AccountParams2(homeFragment),
                0
        );
        point_record_api.resultCallback = new ListResponseCallback2(homeFragment, context);
        point_record_api.setStatusCode("0");
        point_record_api.cookie = homeFragment.app.sessionCookie;
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of
        // queueing behind them.
        point_record_api.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://www.ab.example/dcstore/PointRecord");
    }
}
