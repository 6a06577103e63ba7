/*
 * Shows an author's books in a vertically scrolling list inside a NestedScrollView, with
 * pull-to-refresh and scroll-driven loading. onCreateView inflates the layout and reads the pager
 * position from the arguments. onActivityCreated then runs init, which finds the views, and after
 * it initHandler, which rebuilds app.shownItems from app.authorWorks and then creates the adapter
 * and listeners. The static load methods share one pattern: each builds an OkHttpTask from a
 * form-parameter provider and a result callback, sets a status code string and usually the app
 * cookie, and runs it on the thread-pool executor against a server path.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;
import android.content.Context;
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
 * Lists an author's books taken from app.authorWorks. The first page shows at most 15 entries.
 */
public class BookInfoAuthorFragment extends Fragment {
    public View rootView;
    public App app;

    public int position;
    public RecyclerView recyclerView;
    public BookSearchAdapter adapter;
    public NestedScrollView scrollView;
    public Boolean autoLoad = true;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout
                .fragment_bookinformationauthordatabookviewpager, container, false);
        // The cast assumes the fragment is attached to an activity whose Application is App.
        // getArguments must be non-null here, because the position is read without a check.
        app = (App) getActivity().getApplication();
        position = getArguments().getInt("myposition");
        String category_id = getArguments().getString("category_id");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception from either step is only logged. If init throws, initHandler is skipped,
        // so no adapter or listeners are attached.
        try {
            init();
            initHandler();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BookInfoAuthDataBkPager", "onActivityCreated Exception");
        }
    }

    public void init() {
        // initHandler dereferences all three views found here. A missing id gives null, and the
        // resulting NullPointerException surfaces in the catch in onActivityCreated.
        recyclerView = (RecyclerView)
                rootView.findViewById(R.id.BookInformationAuthorDataBookViewPager_recycler);
        // Tags the list with the pager position from the "myposition" argument, so code holding
        // only the view can tell which page it belongs to.
        recyclerView.setTag(position);
        refreshLayout = rootView.findViewById(R.id.BookInformationAuthorDataBookViewPager_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange));
        scrollView = (NestedScrollView) rootView.findViewById(R.id
                .BookInformationAuthorDataBookViewPager_NestedScrollView);
    }


    public void initHandler() {
        try {
            // A fresh array on each call, so entries from an earlier author never stay in
            // shownItems.
            app.shownItems = new JSONArray();

            // Copies at most 15 entries. With 40 books shownItems gets the first 15; with 7 it
            // gets all 7. Stepping through with getJSONObject throws JSONException if an entry is
            // not an object.
            if (app.authorWorks.length() > 15) {
                for (int i = 0; i < 15; i++) {
                    app.shownItems.put(app.authorWorks.getJSONObject(i));
                }
            } else {
                for (int i = 0; i < app.authorWorks.length(); i++) {
                    app.shownItems.put(app.authorWorks.getJSONObject(i));
                }
            }

            // The same activity is passed as both adapter arguments.
            FragmentActivity activity = getActivity();
            adapter = new BookSearchAdapter(activity, activity);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Nested scrolling is turned off so the enclosing NestedScrollView does the scrolling.
            // That is why the load-more listener is attached to scrollView and not to the
            // RecyclerView.
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            // A first page shorter than 15 entries means there is nothing more to load. With 7
            // books, getItemCount gives 7, loadState becomes 996 and the list redraws. With 15 or
            // more, loadState is left as it is.
            if (adapter.getItemCount() < 15) {
                adapter.loadState = 996;
                adapter.notifyDataSetChanged();
            }

            // These listeners are set only after the copy loop succeeds. A JSONException above
            // jumps to the catch, and the list then has no adapter, no scroll loading and no
            // refresh handler.
            scrollView.setOnScrollChangeListener(new LoadMoreScrollListener(this));
            adapter.itemClickListener = new ContentCallbackHolder(this);
            refreshLayout.setOnRefreshListener(new WriterRefreshListener(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the shelf request with fields from AccountContentTypeArgs. The reply goes to
     * BookAuthResponseHandler, which also receives the context. The session cookie is sent.
     */
    public static void loadMyShelf(BookInfoAuthorFragment fragment, Context context) {

        OkHttpTask httpTask = new OkHttpTask(App.currentActivity, new AccountContentTypeArgs(fragment));
        httpTask.resultCallback = new BookAuthResponseHandler(fragment, context);
        httpTask.setStatusCode("1");
        httpTask.cookie = fragment.app.cookie;
        httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://books.example/dcstore/MyShelf");
    }

    /**
     * Requests account data for the given writer account. The result goes to
     * ChapterRefreshCallback, and the cookie is sent.
     */
    public static void loadAccountData(BookInfoAuthorFragment fragment, String writerAccount) {
        OkHttpTask accountTask = new OkHttpTask(App.currentActivity, new AccountSelectParams(writerAccount));
        accountTask.resultCallback = new ChapterRefreshCallback(fragment);
        accountTask.setStatusCode("1");
        accountTask.cookie = fragment.app.cookie;
        accountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://books.example/dcstore/AccountData");
    }

    /*Load Forum Data*/
    public static void loadForum(BookInfoAuthorFragment fragment, String productId) {

        // Requests the forum page for productId, with parameters built from
        // ChargeRecordPageParams. BookAuthorCallback2 handles the reply.
        OkHttpTask forumTask = new OkHttpTask(App.currentActivity, new ChargeRecordPageParams(fragment, productId));
        forumTask.resultCallback = new BookAuthorCallback2(fragment);
        forumTask.setStatusCode("1");
        forumTask.cookie = fragment.app.cookie;
        forumTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://books.example/dcstore/Forum");
    }

    public static void loadAccountInfo(BookInfoAuthorFragment fragment, String accountId) {

        // Unlike the other account-data calls, this one sets no cookie and uses status code "0".
        OkHttpTask task = new OkHttpTask(App.currentActivity, new SelectPublishParams(accountId));
        task.resultCallback = new BookAuthCallback(fragment);
        task.setStatusCode("0");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://books.example/dcstore/AccountData");
    }

    public static void loadChapters(BookInfoAuthorFragment fragment, Context context) {
        // A null or empty app.account becomes "", so the request always carries a non-null account
        // value. Here null gives "" and "reader01" is passed unchanged.
        String accountId = "";
        if (fragment.app.account != null && !fragment.app.account.equals("")) {
            accountId = fragment.app.account;
        }
        OkHttpTask task = new OkHttpTask(App.currentActivity, new ChapterRequestParams10(fragment, accountId));
        task.resultCallback = new BookInfoAuthCallback3(fragment, context);
        task.setStatusCode("1");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://books.example/dcstore/ShowStoreProductChapter");

    }

    public static void loadChapterPreview(BookInfoAuthorFragment fragment, Context context) {
        // Uses the same endpoint and the same account defaulting as loadChapters. It differs in
        // its parameter provider, in its callback, and in status code "0" instead of "1".
        String accountId = "";
        if (fragment.app.account != null && !fragment.app.account.equals("")) {
            accountId = fragment.app.account;
        }
        OkHttpTask authTask = new OkHttpTask(App.currentActivity, new BookInfoAuthDataParamsProvider(fragment, accountId));
        authTask.resultCallback = new BookInfoAuthCallback4(fragment, context);
        authTask.setStatusCode("0");
        authTask.cookie = fragment.app.cookie;
        authTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://books.example/dcstore/ShowStoreProductChapter");
    }

    public static void loadAccountSummary(BookInfoAuthorFragment fragment, Context context) {
        // Account-data request whose fields come from AccountParamsProvider.
        // BookInfoAuthResponseHandler handles the reply.
        OkHttpTask authorDataTask = new OkHttpTask(App.currentActivity, new AccountParamsProvider(fragment));
        authorDataTask.resultCallback = new BookInfoAuthResponseHandler(fragment, context);
        authorDataTask.setStatusCode("1");
        authorDataTask.cookie = fragment.app.cookie;
        authorDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://books.example/dcstore/AccountData");
    }

    public static void loadScore(BookInfoAuthorFragment fragment, Context context, String bookId) {
        // Sends bookId through TypeIdParams2 with no cookie. BookInfoAuthCallback gets bookId back
        // along with the context and the fragment.
        OkHttpTask scoreTask = new OkHttpTask(App.currentActivity, new TypeIdParams2(bookId));
        scoreTask.resultCallback = new BookInfoAuthCallback(context, fragment, bookId);
        scoreTask.setStatusCode("1");
        scoreTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://books.example/dcstore/Score");
    }




}
