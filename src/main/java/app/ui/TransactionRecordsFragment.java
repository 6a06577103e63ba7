/*
 * Shows the user's in-app purchase transaction records in a RecyclerView. createView inflates the
 * layout and takes the App instance. onActivityCreated finds the list and queries the billing
 * connection state through BillingConnectionListener. Results return through onActivityResult:
 * request code 20181227 ships the purchase at a given position, and 20210227 installs
 * TransactionRecordAdapter and hides the loading view. Shipping and both static post methods build
 * an OkHttpTask with form parameters, a result callback and the app cookie, then run it on the
 * thread-pool executor.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.model.PointParser;
import app.net.OkHttpTask;

import com.android.billingclient.api.Purchase;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

public class TransactionRecordsFragment extends BaseFragment<MainActivity> {

    /**
     * Set in createView and read in onActivityCreated, so createView must run first or
     * findViewById fails on null.
     */
    public View rootView;
    public App app;
    public RecyclerView recyclerView;

    @Override
    public final View createView(BaseActivity a, LayoutInflater inflater, ViewGroup container) {
        MainActivity activity = (MainActivity) a;
        rootView = inflater.inflate(R.layout.fragment_userinformation_v1_consumerrecords_transactionrecords, container, false);
        app = activity.app;

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            recyclerView = rootView.findViewById(R.id.fragment_userinformation_v1_consumerrecords_transactionrecords_recycle);
            // Any failure here, including a null rootView or app, is logged through logError and
            // the screen stays without a listener.
            app.billingManager.getBillingConnectionState(new BillingConnectionListener(this));
        } catch (Exception e) {
            LogAndDialogHelpers.logError("UserInformation_v1_ConsumerRecords_TransactionRecords.onActivityCreated(): e = ", e);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. A cancelled result also skips the super call below.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20181227:
                    // A null data or extras throws a NullPointerException. It is printed, and the
                    // return skips the super call.
                    try {
                        if (resultCode == Activity.RESULT_OK) {
                            Bundle bundle = data.getExtras();
                            // A missing "position" extra falls back to 1, not 0.
                            int position = bundle.getInt("position", 1);
                            Shipping(position);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        return;
                    }
                    break;
                case 20210227:
                    try {
                        // The list is rebuilt each time this code arrives, as a single-column
                        // vertical staggered grid. A null recyclerView throws and is only printed.
                        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                        TransactionRecordAdapter adapter = new TransactionRecordAdapter(getActivity(), getContext());
                        recyclerView.setAdapter(adapter);
                        app.loadingView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            try {
                // Reached for every RESULT_OK code, including unknown ones, except when the
                // shipping branch returns early.
                super.onActivityResult(requestCode, resultCode, data);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The position indexes both app.purchases and app.udnPoints, so both lists must hold matching
     * entries at that index. An out-of-range position throws here uncaught.
     */
    public final void Shipping(int position) {
        Purchase purchase = app.purchases.get(position);
        PointParser.PointItem udnPoint = app.udnPoints.get(position);
        Context context = getContext();
        // The form carries the point item's id as text together with the purchase's order id and
        // purchase token.
        OkHttpTask.FormParamProvider param = new ShipCallbackA(this, "" + udnPoint.pointId, purchase.getOrderId(), purchase.getPurchaseToken());
        OkHttpTask task = new OkHttpTask(App.currentActivity, param);
        // The context is captured now, so it is null if the fragment is detached when Shipping
        // runs.
        task.resultCallback = new PurchaseShippingCallback(context, purchase,this);
        // This task sets status code "1", while both static post methods below set "".
        task.setStatusCode("1");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"https://points.example/upt/IAPUPointShipping");
    }
    /**
     * Static, so callers pass the fragment whose app cookie is sent. It posts to the PointRecord
     * endpoint with AccountPeriodParams, and RemainPointCallback receives the reply along with the
     * purchase.
     */
    static public void postPointRecord(Context context, Purchase purchase, TransactionRecordsFragment fragment){

        OkHttpTask.FormParamProvider param = new AccountPeriodParams(fragment);
        OkHttpTask task = new OkHttpTask(App.currentActivity, param);
        task.resultCallback = new RemainPointCallback(context, purchase,fragment);
        task.setStatusCode("");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/PointRecord");
    }
    /**
     * Posts to the same PointRecord endpoint, but builds the form with PeriodRequestParams and
     * hands the reply to PurchaseConsumeCallback with the purchase.
     */
    static public void postPointRecordAlt(Context context, Purchase purchase, TransactionRecordsFragment fragment){
        OkHttpTask.FormParamProvider param = new PeriodRequestParams(fragment);
        OkHttpTask task = new OkHttpTask(App.currentActivity, param);
        task.resultCallback = new PurchaseConsumeCallback(context, purchase ,fragment);
        task.setStatusCode("");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/PointRecord");
    }
}
