/*
 * The fragment's views are inflated in onCreateView, which also caches the App. onActivityCreated
 * then runs init to find the views and initHandler to wire them, so both depend on that order.
 * initHandler copies up to ten items from app.resultList into app.previewList, builds the adapter,
 * publishes it as app.messageAdapter and attaches the listeners. The follow button shows the mask
 * and loading views and posts a follow-list request whose reply goes to FollowListCallback.
 */
package app.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONException;

import app.net.OkHttpTask;

/**
 * Shows recent messages from app.resultList, with paging through ScrollListener and
 * pull-to-refresh. page starts at START_PAGE and hasMore starts true.
 */
public class MessageDynamicFragment extends Fragment {

    public View rootView;
    public App app;
    public static final int START_PAGE = 0;
    public int page = START_PAGE;
    public Button followButton;
    public RecyclerView recyclerView;
    public MessageDynamicAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public Boolean hasMore = true;

    public MessageDynamicFragment() {

    }

    public final void init() {

        followButton = rootView.findViewById(R.id.MessageDynamic_Go_MessageFollowManagement);
        recyclerView = rootView.findViewById(R.id.MessageDynamic_recycler);
        refreshLayout = rootView.findViewById(R.id.MessageDynamic_refresh);

        refreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.orange));

    }

    public final void initHandler() {

        final MessageDynamicFragment target = this;

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("MessageDynamic", "前往 關注管理");
                app.maskLayout.setVisibility(View.VISIBLE);
                app.loadingView.setVisibility(View.VISIBLE);
                target.getContext();

                // get follow list
                String url = "https://books.example/dcstore/FollowControl";
                // Form fields come from AccountTypeParams3 and the reply goes to
                // FollowListCallback, both given this fragment. The session cookie is attached
                // before the task runs on the shared thread pool, so it does not wait behind other
                // serial AsyncTasks.
                OkHttpTask task = new OkHttpTask(App.currentActivity, new AccountTypeParams3(target), 0);
                task.resultCallback = new FollowListCallback(target);
                task.setStatusCode("0");
                task.cookie = app.cookie;
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            }
        });

        try {
            app.previewList = new JSONArray();
            // Only the first ten results go into previewList: 25 results give 10 preview items,
            // and 4 results give 4. previewList is recreated on each call, so repeated calls do
            // not append.
            if (app.resultList.length() > 10) {
                for (int i = 0; i < 10; i++) {
                    app.previewList.put(app.resultList.getJSONObject(i));
                }
            } else {
                for (int i = 0; i < app.resultList.length(); i++) {
                    app.previewList.put(app.resultList.getJSONObject(i));
                }
            }

            adapter = new MessageDynamicAdapter(getActivity(), getActivity());
            app.messageAdapter = adapter;

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

           // With fewer than ten items the adapter goes to load state 996 at once, matching the
           // ten-item page size used above.
           if (adapter.getItemCount() < 10) {
                adapter.setLoadState(996);
            }

            // The scroll and refresh listeners both receive this fragment itself rather than
            // copies of its state.
            recyclerView.addOnScrollListener(new ScrollListener(target, layoutManager));
            adapter.itemClickListener = new NoOpListener();

            refreshLayout.setOnRefreshListener(new AccountRefreshListener(target));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A failure in init or initHandler is logged instead of crashing, which leaves the
        // fragment partly wired.
        try {
            init();
            initHandler();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("MessageDynamic", "onActivityCreated Exception");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_messagedynamic, container, false);
        // App is set here, before onActivityCreated, so initHandler can use it.
        app = (App) getActivity().getApplication();
        return rootView;
    }
}
