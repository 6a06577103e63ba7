/*
 * Fragment that lists an author's messages and lets the user scroll and pull to refresh.
 * onCreateView inflates the layout and takes the App; onActivityCreated then calls init to look up
 * the views and initHandler to copy the first page into app.loadedItems, build an
 * AuthorDataAdapter and attach the scroll, refresh and item listeners. fetchMessages sends a
 * writer account to the Message endpoint and passes the reply to BookInfoAuthDataCallback with the
 * given fragment.
 */
package app.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Author dynamic items in a RecyclerView inside a NestedScrollView with pull-to-refresh.
 * app.secondaryMessages must be filled before initHandler.
 */
public class BookAuthorDataFragment extends Fragment {

    public View rootView;
    public App app;


    // Adapter
    public AuthorDataAdapter adapter;

    // 變數
    public Boolean autoLoadEnabled = true;


    // Pull To Refresh 相關元件
    public SwipeRefreshLayout refreshLayout;

    public RecyclerView recyclerView;


    public NestedScrollView scrollView;


    /**
     * The request carries the app cookie and status code "0", and runs on AsyncTask's thread-pool
     * executor so it is not queued behind tasks on the default serial executor.
     */
    public static void fetchMessages(BookAuthorDataFragment holder, String account) {
        Activity activity = App.currentActivity;
        WriterAccountParams provider = new WriterAccountParams(account);
        OkHttpTask task = new OkHttpTask(activity, provider, 0);
        task.resultCallback = new BookInfoAuthDataCallback(holder);
        task.setStatusCode("0");
        task.cookie = holder.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/dcstore/Message"});
    }

    /**
     * Must run before initHandler, which uses all three views; a missing view id leaves a field
     * null, and initHandler then throws into onActivityCreated's catch.
     */
    public void init() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.BookInformationAuthorDataDynamicViewPager_recycler);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.BookInformationAuthorDataDynamicViewPager_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange));
        scrollView = (NestedScrollView) rootView.findViewById(R.id.BookInformationAuthorDataDynamicViewPager_NestedScrollView);

    }

    /**
     * Rebuilds app.loadedItems as a new array on each call, so running it again does not append
     * the first page twice.
     */
    public void initHandler() {
        try {
			/*
			 *  initData
			 */
            app.loadedItems = new JSONArray();

            // The first page holds at most 10 items: 25 items gives 10, 7 gives 7. A null
            // secondaryMessages throws past this catch into onActivityCreated's.
            if (app.secondaryMessages.length() > 10) {
                for (int i = 0; i < 10; i++) {
                    app.loadedItems.put(app.secondaryMessages.getJSONObject(i));
                }

            } else {
                for (int i = 0; i < app.secondaryMessages.length(); i++) {
                    app.loadedItems.put(app.secondaryMessages.getJSONObject(i));
                }
            }

            // 設定Adapter
            adapter = new AuthorDataAdapter(this.getActivity(), getActivity());

            // 設定LayoutManager
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this.getActivity());

            mLinearLayoutManager.setSmoothScrollbarEnabled(true);

            mLinearLayoutManager.setAutoMeasureEnabled(true);

            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView.setHasFixedSize(true);

            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
            recyclerView.setItemAnimator(itemAnimator);

            // Nested scrolling is off so the list moves with the outer NestedScrollView, whose
            // scroll listener is set below.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(mLinearLayoutManager);
            recyclerView.setAdapter(adapter);

            // 載入完成 是否隱藏轉圈圈
            if (adapter.getItemCount() < 10) {
                // Reached when the adapter reports fewer than 10 items, for example 7; with 10 or
                // more, loadState is left as it was and no redraw is forced.
                adapter.loadState = 996;
                adapter.notifyDataSetChanged();
            }

            scrollView.setOnScrollChangeListener(new ScrollLoadListener3(this));

            adapter.listener = new PlaceholderListener();

            refreshLayout.setOnRefreshListener(new BookRefreshListener(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_bookinformationauthordatadynamicviewpager, container, false);

        // app is set here, before onActivityCreated, because initHandler reads it.
        app = (App) getActivity().getApplication();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any setup failure is logged here and leaves whatever was already wired in place; for
        // example, a missing view stops initHandler before its listeners are set.
        try {
            init();

            initHandler();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BookInfoAuthDataDynPg", "onActivityCreated Exception");
        }
    }

}
