/*
 * Fragment that shows the activity point-return list held on the shared App. onCreateView inflates
 * the layout and takes the App. onActivityCreated then runs init to find the views and initHandler
 * to copy up to ten entries of App.actPointReturnList into App.pointReturnItems. initHandler also
 * wires the adapter, scroll paging and pull-to-refresh. loadActPoints sends the request in the
 * background and passes the answer to MessagePointReturnCallback.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.OkHttpTask;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageActPointReturnFragment extends Fragment {
    public App app;
    public PointReturnAdapter adapter;
    public View rootView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout noDataLayout;
    /**
     * These paging fields are not read by the methods here; this fragment is passed to
     * PageScrollListener and RefreshListener2.
     */
    public int itemOffset = 0;
    public Boolean loaded = Boolean.TRUE;
    public int pageNumber = 1;

    /**
     * The response goes to MessagePointReturnCallback along with sizeStr. The request carries the App
     * session cookie.
     */
    public final void loadActPoints(Context context, String key, String sizeStr) {
        Activity activity = App.currentActivity;
        ActPointRequest actPointRequest = new ActPointRequest(key, sizeStr);
        OkHttpTask apiTask = new OkHttpTask(activity, actPointRequest, 0);
        apiTask.resultCallback = new MessagePointReturnCallback(this, sizeStr);
        apiTask.setStatusCode("");
        apiTask.emptyCallback = new EmptyCompletionCallback();
        apiTask.timeoutCallback = new ActPointErrorCallback();
        apiTask.cookie = this.app.cookie;

        final String url = "https://store.example/dcstore/ActPointReturn";
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // waiting in the default serial queue.
        apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
    }

    public final void init() {
        // rootView must already be set by onCreateView; otherwise these lookups fail with a
        // NullPointerException.
        this.noDataLayout = this.rootView.findViewById(R.id.MessageActPointReturn_noDataLayout);
        this.recyclerView = this.rootView.findViewById(R.id.MessageActPointReturn_recycler);
        this.refreshLayout = this.rootView.findViewById(R.id.MessageActPointReturn_refresh);
        this.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange));
        NestedScrollView nestedScrollView = this.rootView.findViewById(R.id.MessageActPointReturn_NestedScrollView);
    }

    public final void initHandler() {
        try {
            // pointReturnItems is replaced on every call, so it always starts with the first page
            // only.
            this.app.pointReturnItems = new JSONArray();
            // The page size is 10: 15 entries give 10 items and 4 entries give 4.
            if (this.app.actPointReturnList.length() >= 10) {
                for (int i = 0; i < 10; i++) {
                    this.app.pointReturnItems.put(this.app.actPointReturnList.getJSONObject(i));
                }
            } else {
                for (int i2 = 0; i2 < this.app.actPointReturnList.length(); i2++) {
                    this.app.pointReturnItems.put(this.app.actPointReturnList.getJSONObject(i2));
                }
            }
            // The empty-data layout is shown when the list is empty but is never hidden here.
            if (this.app.actPointReturnList.length() == 0) {
                this.noDataLayout.setVisibility(View.VISIBLE);
            }
            FragmentActivity activity = getActivity();
            FragmentActivity activity2 = getActivity();
            this.adapter = new PointReturnAdapter(activity2, activity);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setItemAnimator(new DefaultItemAnimator());
            this.recyclerView.setNestedScrollingEnabled(false);
            this.recyclerView.setLayoutManager(layoutManager);
            this.recyclerView.setAdapter(this.adapter);
            // Fewer than 10 items means the first page is short, so footerState is set to 996 and
            // the list is redrawn before paging is attached.
            if (this.adapter.getItemCount() < 10) {
                PointReturnAdapter messageAdapter = this.adapter;
                messageAdapter.footerState = 996;
                messageAdapter.notifyDataSetChanged();
            }
            this.recyclerView.addOnScrollListener(new PageScrollListener(this, layoutManager));
            this.adapter.itemClickListener = new NoOpCpListener();
            this.refreshLayout.setOnRefreshListener(new RefreshListener2(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            // init must run first, because initHandler uses the views it finds.
            init();
            initHandler();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("MessageActPointReturn", "onActivityCreated Exception");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_message_act_point_return, viewGroup, false);
        // app is set here because onCreateView runs before onActivityCreated, where initHandler
        // reads it.
        this.app = (App) getActivity().getApplication();
        return this.rootView;
    }
}
