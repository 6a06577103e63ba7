/*
 * One tab of the search results pager. It reads its position, content type and search text from
 * arguments, builds a story list over the cached reply in App.listResponses, and shows a
 * highlighted title with the result count. Scrolling to the bottom bumps the tab's page counter in
 * App.pageLoadState and schedules a refresh runnable. Pull-to-refresh clears the cached replies,
 * resets the page to 1 and asks the parent SearchFragment to request products again. Each static
 * load method fires one POST through OkHttpTask on the thread pool with its own params provider
 * and callback, all but loadScore sending the session cookie.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.OkHttpTask;
import util.ChapterTextHelper;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

public class SearchViewPagerFragment extends Fragment {
    /**
     * Gates load-more at the bottom of the scroll; the scroll listener clears it before scheduling
     * a refresh, and being public it can be set again by any code holding this fragment.
     */
    public Boolean canLoadMore = true;
    public View rootView;
    /**
     * Tab index from the arguments, passed back to the parent SearchFragment on pull-to-refresh.
     */
    public int position;
    /**
     * contentType must be a decimal integer string: init and the listeners parse it with
     * Integer.parseInt, while the raw string keys listResponses and pageResponses.
     */
    public String contentType, searchString, searchStringType;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public TextView titleView, subtitleView, countView;
    public NestedScrollView scrollView;
    public StoryListAdapter adapter;
    public App app;
    /**
     * onActivityResult acts only on results that carry this code.
     */
    public final int requestCode = 20200724;

    /**
     * Posts to ShowStoreProductChapter with the session cookie. SearchPagerResponseHandler
     * receives the response.
     */
    public static void loadChapters(SearchViewPagerFragment fragment, Context context) {
        String account = fragment.app.account;
        // A null or empty account becomes the empty string; any other account is passed unchanged.
        String accountName = account != null && !account.equals("") ? fragment.app.account : "";
        // The getClass() result is unused; if app is null it throws before any request is built,
        // as in each loader below.
        fragment.app.getClass();
        Activity worker = App.currentActivity;
        NewestBooksParams params = new NewestBooksParams(fragment, accountName);
        OkHttpTask loader = new OkHttpTask(worker, params, 0);
        loader.resultCallback = new SearchPagerResponseHandler(fragment, context);
        loader.setStatusCode("0");
        loader.cookie = fragment.app.cookie;
        // Runs on the shared thread pool, so several loads may be in flight at once; each reply
        // goes to the callback set above.
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/ShowStoreProductChapter");
    }

    /**
     * Posts AccountData with form values that AccountActionKeys builds from the fragment;
     * SearchResultCallback3 handles the reply.
     */
    public static void loadAccountData(SearchViewPagerFragment fragment, Context context) {
        fragment.app.getClass();
        Activity worker = App.currentActivity;
        AccountActionKeys params = new AccountActionKeys(fragment);
        OkHttpTask loader = new OkHttpTask(worker, params, 0);
        loader.resultCallback = new SearchResultCallback3(fragment, context);
        loader.setStatusCode("0");
        loader.cookie = fragment.app.cookie;
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/AccountData");
    }

    /**
     * Score request for one item; unlike the other loaders it sets no cookie, and the item id is
     * also handed to the callback.
     */
    public static void loadScore(SearchViewPagerFragment fragment, Context context, String itemId) {
        fragment.app.getClass();
        Activity worker = App.currentActivity;
        TypeIdParams3 params = new TypeIdParams3(itemId);
        OkHttpTask loader = new OkHttpTask(worker, params, 0);
        loader.resultCallback = new SearchResponseCallback2(context, fragment, itemId);
        loader.setStatusCode("0");
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/Score");
    }

    /**
     * MyShelf request whose form values come from the fragment through ContentTypeParamProvider;
     * SearchResultCallback4 handles the reply.
     */
    public static void loadShelf(SearchViewPagerFragment fragment, Context context) {
        fragment.app.getClass();
        Activity worker = App.currentActivity;
        ContentTypeParamProvider params = new ContentTypeParamProvider(fragment);
        OkHttpTask loader = new OkHttpTask(worker, params, 0);
        loader.resultCallback = new SearchResultCallback4(fragment, context);
        loader.setStatusCode("0");
        loader.cookie = fragment.app.cookie;
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/MyShelf");
    }

    /**
     * Uses the same AccountData endpoint as loadAccountData, but for the given account and with
     * a different callback.
     */
    public static void loadAccount(SearchViewPagerFragment fragment, String account) {
        fragment.app.getClass();
        Activity worker = App.currentActivity;
        SelectActionParams4 params = new SelectActionParams4(account);
        OkHttpTask loader = new OkHttpTask(worker, params, 0);
        loader.resultCallback = new SearchResponseCallback(fragment);
        loader.setStatusCode("0");
        loader.cookie = fragment.app.cookie;
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/AccountData");
    }

    /**
     * Forum request for itemId; its callback receives only the fragment, with no context.
     */
    public static void loadForum(SearchViewPagerFragment fragment, String itemId) {
        fragment.app.getClass();
        Activity worker = App.currentActivity;
        PagedRequestParams params = new PagedRequestParams(fragment, itemId);
        OkHttpTask loader = new OkHttpTask(worker, params, 0);
        loader.resultCallback = new SearchResultCallback(fragment);
        loader.setStatusCode("0");
        loader.cookie = fragment.app.cookie;
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/Forum");
    }

    /**
     * onCreateView reads all four values back from these argument keys, so a fragment made without
     * this factory has no arguments and fails there.
     */
    public static SearchViewPagerFragment newInstance(int position, String contentType, String searchString, String searchStringType) {
        SearchViewPagerFragment f = new SearchViewPagerFragment();
        Bundle args = new Bundle();
        args.putInt("myposition", position);
        args.putString("contenttype", contentType);
        args.putString("searchstring", searchString);
        args.putString("searchstringtype", searchStringType);
        f.setArguments(args);
        return f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout and reads arguments; view lookups and listeners wait for
        // onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_searchviewpager, container, false);
        // Needs an attached activity; the App object is the shared state every loader and listener
        // here reads and writes.
        app = (App) getActivity().getApplication();
        Bundle args = getArguments();
        position = args.getInt("myposition");
        contentType = args.getString("contenttype");
        searchString = args.getString("searchstring");
        searchStringType = args.getString("searchstringtype");
        return rootView;
    }

    /**
     * Binds the views, so it must run before initHandler, which uses all of them.
     */
    public final void init() {
        titleView = rootView.findViewById(R.id.SearchViewPager_s1);
        subtitleView = rootView.findViewById(R.id.SearchViewPager_s2);
        countView = rootView.findViewById(R.id.SearchViewPager_count);
        countView.setTag(position);
        // The second setTag replaces the position tag, so the view ends up tagged with the parsed
        // content type, e.g. "3" gives 3; a non-numeric contentType throws NumberFormatException.
        countView.setTag(Integer.parseInt(contentType));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.SearchViewPager_recycler);
        recyclerView.setTag(position);
        recyclerView.setTag(Integer.parseInt(contentType));
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SearchViewPager_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange));
        scrollView = (NestedScrollView) rootView.findViewById(R.id.SearchViewPager_NestedScrollView);
    }

    public final void initHandler() {
        // The adapter is built from this tab's content type and search type; its item count
        // decides the footer state just below.
        adapter = new StoryListAdapter(getActivity(), getContext(), contentType, searchStringType);

        final LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setSmoothScrollbarEnabled(true);
        llm.setAutoMeasureEnabled(true);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        // Fewer than 50 items at setup, e.g. 12, marks the list as complete so bottom scrolling
        // requests nothing; 50 or more leaves load-more possible.
        if (adapter.getItemCount() < 50) {
            // 996: footer state meaning no more data to load
            adapter.footerState = 996;
            adapter.notifyDataSetChanged();
        }

        // Nested scrolling is off on the RecyclerView, so reaching the bottom is detected on the
        // outer NestedScrollView.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                // Bottom means scrollY equals the child height minus the viewport height, e.g.
                // 2400 - 1800 = 600, and only an exact match counts.
                if (scrollY == (contentView.getMeasuredHeight() - v.getMeasuredHeight())) {
                    Log.d("SearchViewPager", "20171222 到底了 ");
                    if (canLoadMore) {
                        int state = adapter.footerState;
                        if (state != 996) {
                            // Cleared so that repeated scroll events at the bottom don't request
                            // again. pageLoadState must already hold an entry for this content type,
                            // or the unboxing below throws.
                            canLoadMore = false;
                            (app.pageLoadState).put(Integer.parseInt(contentType), (app.pageLoadState).get(Integer.parseInt(contentType)) + 1);
                            // The refresh runnable receives this fragment and runs 300 ms later on
                            // the handler of the thread that created it.
                            new Handler().postDelayed(new FragmentRefreshRunnable(SearchViewPagerFragment.this), 300);
                        }
                    }
                }
            }
        });

        JSONObject content = (app.listResponses).get(contentType);
        try {
            content.getJSONArray("list");
        } catch (Exception e) {
            e.printStackTrace();
        }

        int titleColor = getResources().getColor(R.color.orange);
        // Appending a null searchString gives the text "null".
        String keywords = new StringBuilder().append(app.searchString).append("").toString();
        String finTitle = "搜尋 " + keywords;
        try {
            // data_count comes from the cached reply; if the entry or key is missing, setText is
            // skipped and the subtitle keeps its layout text.
            subtitleView.setText("，結果共 " + (app.listResponses).get(contentType).getString("data_count").toString() + " 件");
        } catch (Exception E) {
            E.printStackTrace();
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(finTitle);
        ForegroundColorSpan red = new ForegroundColorSpan(titleColor);

        Log.d("SearchViewPager", "20190103 頁籤一：" + "2");
        Log.d("SearchViewPager", "20190103 頁籤一：" + keywords.length());
        // The span starts after the two-character prefix, at its space, and ends at 2 +
        // keywords.length() + 1. With keywords "abc", finTitle has length 6 and the span 2..6
        // covers the space and the keywords.
        builder.setSpan(red, 2, 2 + keywords.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        titleView.setText(builder);

        // Clicking an item stores its id as App.bookId, shows the mask and loading view, then
        // posts ShowStoreProduct, whose reply goes to ChapterOpenCallback.
        adapter.itemClickCallback = new StoryListAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(String itemID) {

                app.bookId = ChapterTextHelper.concat(itemID, "");
                (app).searchMask.setVisibility(View.VISIBLE);
                (app).loadingView.setVisibility(View.VISIBLE);
                Context context = getContext();

                app.getClass();

                Activity worker = App.currentActivity;
                IdRequestParams2 params = new IdRequestParams2(SearchViewPagerFragment.this);
                OkHttpTask loader = new OkHttpTask(worker, params, 0);

                loader.resultCallback = new ChapterOpenCallback(SearchViewPagerFragment.this, context);
                loader.setStatusCode("0");
                loader.cookie = app.cookie;
                loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/ShowStoreProduct");
            }
        };
        // Pull-to-refresh replaces this tab's cached list and page replies with empty 200 replies,
        // resets its page counter and asks the parent SearchFragment, found by its class-name tag,
        // to request products again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    (app.listResponses).put(contentType, new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}"));
                    (app.pageResponses).put(contentType, new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                (app.pageLoadState).put(Integer.parseInt(contentType), 1);
                adapter.footerState = 998;
                adapter.notifyDataSetChanged();
                Fragment fragment = app.fragmentManager.findFragmentByTag(SearchFragment.class.getName());
                // If the parent is not found, the caches are still cleared but no request is made.
                if (fragment instanceof SearchFragment) {
                    SearchFragment parentFragment = (SearchFragment) fragment;
                    getContext();
                    parentFragment.requestProducts(position, searchString, true, titleView, subtitleView,
                            new StringBuilder().append(contentType).append("").toString(), "" + (app.pageLoadState).get(Integer.parseInt(contentType)));
                }
            }
        });
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A setup failure, such as a non-numeric contentType or a missing view, is logged and
        // leaves the tab partly set up instead of crashing the activity.
        try {
            init();
            initHandler();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("SearchViewPager", "onActivityCreated Exception");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only results with this fragment's requestCode and RESULT_OK are handled, and those must
        // carry an intent with extras.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            extras.getString("contenttype");
            // A status of 0, which is also what getInt returns when the extra is missing, marks
            // the list as complete; any other value keeps load-more open.
            int status = extras.getInt("NO_MORE_DATA_status");
            try {
                if (status == 0) {
                    adapter.footerState = 996;
                    adapter.notifyDataSetChanged();
                }
                // For any status, the spinner is stopped and then the adapter reparses its items.
                refreshLayout.setRefreshing(false);
                adapter.parseItems(true);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
