/*
 * A fragment that lists author messages in a RecyclerView inside a NestedScrollView, with
 * pull-to-refresh. onCreateView inflates the layout and takes the App object. onActivityCreated
 * then runs init, which finds the views, and then initHandler. initHandler fills
 * app.authorMessages from app.messages, builds the adapter and attaches the scroll and refresh
 * listeners. That order matters because initHandler uses the views that init sets. loadMessages is
 * a static helper that sends the message request and hands the result to
 * AuthorMessageListCallback.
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

import org.json.JSONArray;
import org.json.JSONException;

import app.net.OkHttpTask;

public class BookInfoAuthorMessageFragment extends Fragment {

    // UI
    public NestedScrollView scrollView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    // Utils
    public App app;
    public View rootView;
    public MessageAdapter adapter;

    public Boolean loaded = true;

    public BookInfoAuthorMessageFragment() {

    }

    /**
     * Uses App.currentActivity rather than the fragment's own activity, and sends the fragment's
     * app cookie. param goes into WriterAccountParams for the form fields.
     */
    public static void loadMessages(BookInfoAuthorMessageFragment fragment, String param) {
        Activity activity = App.currentActivity;
        OkHttpTask task = new OkHttpTask(activity, new WriterAccountParams(param), 0);
        task.resultCallback = new AuthorMessageListCallback(fragment);
        task.setStatusCode("0");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://books.example/dcstore/Message"});
    }

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //把fragment的畫面與這個fragment的java串起來
        rootView = inflater.inflate(R.layout.fragment_bookinformationauthordatamessageviewpager, container, false);
        //app
        this.app = (App) getActivity().getApplication();
        return rootView;
    }

    public void init () {

        // Needs rootView, so it must run after onCreateView.
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.BookInformationAuthorDataMessageViewPager_recycler);

        this.refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.BookInformationAuthorDataMessageViewPager_refresh);
        this.refreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.orange));

        scrollView = (NestedScrollView) rootView.findViewById(R.id.BookInformationAuthorDataMessageViewPager_NestedScrollView);

    }

    public void initHandler () {

        try {

            // A fresh array on each call, so rerunning initHandler never duplicates items.
            app.authorMessages = new JSONArray();

            // Copies at most the first 10 messages. For example, 25 messages give 10 and 4 give 4.
            // A null app.messages throws outside this JSONException catch and lands in
            // onActivityCreated's catch.
            if (app.messages.length() > 10) {
                for (int i = 0; i < 10; i++) {
                    app.authorMessages.put(app.messages.getJSONObject(i));
                }

            } else {
                for (int i = 0; i < app.messages.length(); i++) {
                    app.authorMessages.put(app.messages.getJSONObject(i));
                }
            }

            adapter = new MessageAdapter ( getActivity(), getActivity() );
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager( getActivity() );
            linearLayoutManager.setSmoothScrollbarEnabled( true );
            linearLayoutManager.setAutoMeasureEnabled( true );
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setHasFixedSize( true );
            recyclerView.setItemAnimator(new DefaultItemAnimator());//item_animator
            // Nested scrolling is off, so the outer NestedScrollView scrolls the list, and loading
            // more is driven by its scroll listener below.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);

            // With fewer than 10 items the adapter's loadState is set to 996 right away.
            if (adapter.getItemCount() < 10) {
                adapter.loadState = 996;
                adapter.notifyDataSetChanged();

            }

            scrollView.setOnScrollChangeListener( new LoadMoreScrollListener2 (this) );
            adapter.listener = new MessageAdapter.OnItemClickListener() {};
            refreshLayout.setOnRefreshListener(new RefreshListener(this));

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // init must precede initHandler. Any exception from either is printed and logged, and
            // the rest of the setup is skipped.
            this.init();
            this.initHandler();

        } catch (Exception e) {

            e.printStackTrace();
            Log.d("BookInfAuthDataMsgPager", "onActivityCreated Exception");
        }

    }

}
