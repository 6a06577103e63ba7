/*
 * Shows one tab of a paged store product list in a RecyclerView, and holds static helpers that
 * start asynchronous OkHttpTask requests for this screen. onCreateView reads the tab position and
 * ids from the arguments, then onActivityCreated calls init and initHandler, which pick content
 * type "5", "6" or "8" from the position stored as the RecyclerView tag. Each tab wires an
 * adapter, a scroll listener that pages through app.pageNumbers, a pull-to-refresh that goes back
 * to page 1, and a tap handler that saves the scroll position and bookId in the shared App before
 * loading the product. Each loader pairs a parameter provider with a callback and runs the task on
 * the thread-pool executor, attaching the app cookie in all but loadScore.
 */
package app.ui;

import app.navigation.BundleAndLogHelpers;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

import app.model.PageType;
import app.net.OkHttpTask;
import util.ChapterTextHelper;

public class NovelCategoryStoreFragment extends Fragment {

    /**
     * Shared application object, set in onCreateView; it holds the account, cookie, per-tab page
     * numbers, cached lists and scroll state that the listeners and loaders read and write.
     */
    public App app;
    public View rootView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Tab index from the "myposition" argument; init stores it as the RecyclerView tag, and
     * initHandler handles only 0, 1 and 2, so any other value leaves the list without an adapter
     * or listeners.
     */
    public int categoryPosition;
    public String categoryId;
    public RecyclerView recyclerView;
    public String contentType;
    /**
     * Written by the scroll listener's onScrolled and compared there with the adapter's item count
     * to detect that the last row is on screen.
     */
    public int lastVisibleItem = 0;
    /**
     * Guards against duplicate page loads: a scroll listener clears it before scheduling a load,
     * and the LoadNextPageTask it posts sets it back to true.
     */
    public Boolean loadingEnabled = true;

    /**
     * Packs the arguments that onCreateView reads back under the same keys; a fragment created any
     * other way has no arguments, and onCreateView would fail on getArguments().
     */
    public static NovelCategoryStoreFragment newInstance(int myposition, String categoryId, String contentType){
        NovelCategoryStoreFragment newfragment = new NovelCategoryStoreFragment();
        Bundle args = new Bundle();
        args.putInt("myposition", myposition);
        args.putString("category_id", categoryId);
        args.putString("contenttype", contentType);
        newfragment.setArguments(args);
        return newfragment;
    }

    /**
     * Must run after onCreateView has set rootView and categoryPosition, because the tag set here
     * is what initHandler switches on.
     */
    public final void init() {
        recyclerView = rootView.findViewById(R.id.NovelCategoryStoreViewPager_recycler);
        recyclerView.setTag(categoryPosition);
        refreshLayout = rootView.findViewById(R.id.NovelCategoryStoreViewPager_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange));
    }

    /**
     * Builds the list for the tab held in the RecyclerView tag; the three cases differ only in
     * content type, cached list field and scroll listener class.
     */
    public final void initHandler(){
        // Reads back the position init stored as the tag; every closure below captures this value
        // as its key into app.pageNumbers.
        final int tabId = (Integer)recyclerView.getTag();

        switch (tabId){
            case 0: {
                final androidx.fragment.app.FragmentActivity activity = getActivity();
                final Context context = getContext();
                final StoreProductListAdapter adapter = new StoreProductListAdapter(context, activity,"5");
                final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                // If the new adapter already has fewer than 10 items, it is put in state 996, and
                // the scroll listeners do not page while the adapter is in that state.
                if (adapter.getItemCount() < 10) {
                    adapter.setState(996);
                }

                // The listener shares this adapter and layoutManager so it can compare the last
                // visible position with the item count and pass the adapter on to the page load.
                recyclerView.addOnScrollListener(new ScrollPagingListener5(this,adapter,tabId,layoutManager));

                try {
                    app.storeListType5.getJSONArray("list");
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On a tap, the handler saves the first visible row, copies the tapped id into
                // app.bookId, covers the screen with the loading view and mask, and then fetches
                // that product.
                adapter.itemClickListener = new StoreProductListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String itemId) {
                        // 按下位置
                        app.scrollPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                        Log.d("NovelCateStorePager", "0.recyclerView position : " + recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0)));
                        // 按下的 id
                        app.bookId = ChapterTextHelper.concat(itemId,"");

                        // The loading view and mask are shown before the request starts, so the
                        // screen stays covered while loadProduct runs in the background.
                        app.loadingView.setVisibility(View.VISIBLE);
                        app.maskLayout.setVisibility(View.VISIBLE);
                        loadProduct(NovelCategoryStoreFragment.this, getContext());
                    }
                };

                // 返回時, 若為 0 這個 Fragment, 要定位到 scrollPosition
                if (app.pageType == PageType.BookInformation) {
                    // Only the tab matching app.tabIndex scrolls back, and it goes to the row that
                    // the tap handler above saved in app.scrollPosition.
                    if (app.tabIndex == tabId) {
                        BundleAndLogHelpers.appendAndLog(new StringBuilder("0.recyclerView position : "), app.scrollPosition, "NovelCateStorePager");
                        app.restoreScrollPosition(recyclerView,app.scrollPosition);
                    }
                }

                // Pull-to-refresh replaces the cached type "5" list with an empty one, resets this
                // tab to page 1 and reloads into the same adapter.
                refreshLayout.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        JSONObject jsonObject = null;
                        try {
                            // The literal is valid JSON, so parsing succeeds and the empty list
                            // replaces whatever pages were cached before.
                            jsonObject = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        app.storeListType5 = jsonObject;

                        // The reset must come before the call, because loadProductList receives
                        // the value read back from the map; a tab that had reached page 4 becomes
                        // 1 and requests page 1.
                        app.pageNumbers.put(tabId, 1);
                        Context ctx = getContext();
                        loadProductList(NovelCategoryStoreFragment.this,"5",app.pageNumbers.get(tabId),adapter);
                    }
                });
                break;
            }
            // Same wiring as tab 0, but for content type "6", app.storeListType6 and
            // ScrollPagingListener6.
            case 1: {
                final androidx.fragment.app.FragmentActivity activity = getActivity();
                final Context context = getContext();
                final StoreProductListAdapter adapter = new StoreProductListAdapter(context, activity, "6");
                final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                if(adapter.getItemCount() < 10)
                {
                    adapter.setState(996);
                }

                recyclerView.addOnScrollListener(new ScrollPagingListener6(this, adapter, tabId, layoutManager));

                try {
                    app.storeListType6.getJSONArray("list");
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                adapter.itemClickListener = new StoreProductListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String itemId) {
                        // 按下位置
                        app.scrollPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                        Log.d("NovelCateStorePager", "1.recyclerView position : " + recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0)));
                        // 按下的 id
                        app.bookId = ChapterTextHelper.concat(itemId,"");

                        app.loadingView.setVisibility(View.VISIBLE);
                        app.maskLayout.setVisibility(View.VISIBLE);
                        loadProduct(NovelCategoryStoreFragment.this, getContext());
                    }
                };

                // 返回時, 若為 1 這個 Fragment, 要定位到 scrollPosition
                if (app.pageType == PageType.BookInformation) {
                    if (app.tabIndex == tabId) {
                        BundleAndLogHelpers.appendAndLog(new StringBuilder("1.recyclerView position : "), app.scrollPosition, "NovelCateStorePager");
                        app.restoreScrollPosition(recyclerView,app.scrollPosition);
                    }
                }

                refreshLayout.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        app.storeListType6 = jsonObject;

                        app.pageNumbers.put(tabId, 1);
                        Context ctx = getContext();
                        loadProductList(NovelCategoryStoreFragment.this,"6",app.pageNumbers.get(tabId),adapter);
                    }
                });
                break;
            }
            // Same wiring as tab 0, but for content type "8", app.storeListType8 and
            // ScrollPagingListener8.
            case 2: {
                final androidx.fragment.app.FragmentActivity activity = getActivity();
                final Context context = getContext();
                final StoreProductListAdapter adapter = new StoreProductListAdapter(context, activity, "8");
                final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                if (adapter.getItemCount() < 10) {
                    adapter.setState(996);
                }

                recyclerView.addOnScrollListener(new ScrollPagingListener8(this, adapter, tabId, layoutManager));

                try {
                    app.storeListType8.getJSONArray("list");
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                adapter.itemClickListener = new StoreProductListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String itemId) {
                        // 按下位置
                        app.scrollPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                        Log.d("NovelCateStorePager", "2.recyclerView position : " + recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0)));
                        // 按下的 id
                        app.bookId = ChapterTextHelper.concat(itemId,"");

                        app.loadingView.setVisibility(View.VISIBLE);
                        app.maskLayout.setVisibility(View.VISIBLE);
                        loadProduct(NovelCategoryStoreFragment.this, getContext());
                    }
                };

                // 返回時, 若為 2 這個 Fragment, 要定位到 scrollPosition
                if (app.pageType == PageType.BookInformation) {
                    if (app.tabIndex == tabId) {
                        BundleAndLogHelpers.appendAndLog(new StringBuilder("2.recyclerView position : "), app.scrollPosition, "NovelCateStorePager");
                        app.restoreScrollPosition(recyclerView,app.scrollPosition);
                    }
                }

                refreshLayout.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        app.storeListType8 = jsonObject;

                        app.pageNumbers.put(tabId, 1);
                        Context ctx = getContext();
                        loadProductList(NovelCategoryStoreFragment.this,"8",app.pageNumbers.get(tabId),adapter);
                    }
                });
                break;
            }
        }
    }

    /**
     * Runs init and then initHandler once the view exists; any exception, such as a view id not
     * found in the layout, is printed and logged, and the fragment stays up with an unwired list.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            init();
            initHandler();
        } catch (Exception e){
            e.printStackTrace();
            Log.d("NovelCateStorePager","onActivityCreated Exception");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView, app and categoryPosition must all be set here, because init and initHandler in
        // onActivityCreated use them.
        rootView = inflater.inflate(R.layout.fragment_novelcategorystoreviewpager, container, false);
        app = (App)getActivity().getApplication();

        categoryPosition = getArguments().getInt("myposition");
        categoryId = getArguments().getString("category_id");
        contentType = getArguments().getString("contenttype");

        return rootView;
    }

    /**
     * Requests the product's chapter list with NovelCateStoreParams built from the fragment and
     * account, and hands the response to NovelCateResponseCallback together with the given
     * context.
     */
    public static void loadChapters(final NovelCategoryStoreFragment fragment, final Context ctx) {
        String account = fragment.app.account;

        // A null account is turned into an empty string, so the parameter provider never receives
        // null.
        if (account == null || account.equals(""))
            account = "";
        else
            account = fragment.app.account;

        fragment.app.getClass();
        OkHttpTask task = new OkHttpTask(App.currentActivity,
                new NovelCateStoreParams(fragment, account), 0);
        NovelCateResponseCallback cb = new NovelCateResponseCallback(fragment, ctx);
        task.resultCallback = cb;
        task.setStatusCode("0");
        task.cookie = fragment.app.cookie;
        // The shared thread pool is used instead of AsyncTask's default serial executor, so these
        // requests can run at the same time as one another.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://books.example/dcstore/ShowStoreProductChapter");
    }

    /**
     * Both this method and loadAccountInfo call the AccountData endpoint; this one takes its
     * parameters from the fragment through AccountSelectParams2 and passes the context to its
     * handler.
     */
    public static void loadAccountData(final NovelCategoryStoreFragment fragment, final Context ctx) {

        fragment.app.getClass();
        OkHttpTask task = new OkHttpTask(App.currentActivity,
                new AccountSelectParams2(fragment), 0);
        NovelCateResponseHandler cb = new NovelCateResponseHandler(fragment, ctx);
        task.resultCallback = cb;
        task.setStatusCode("0");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://books.example/dcstore/AccountData");
    }

    /**
     * Unlike the other loaders, this one sets no cookie on the task; the request carries only
     * bookId.
     */
    public static void loadScore(final NovelCategoryStoreFragment fragment, final Context ctx,String bookId) {

        fragment.app.getClass();
        OkHttpTask task = new OkHttpTask(App.currentActivity,
                new TypeIdParams4(bookId), 0);
        CateStoreCallback2 cb = new CateStoreCallback2(fragment, ctx);
        task.resultCallback = cb;
        task.setStatusCode("0");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://books.example/dcstore/Score");
    }

    /**
     * Parameters come from ContentTypeParams9 built from the fragment, and CateStoreCallback
     * receives the response along with the given context.
     */
    public static void loadMyShelf(final NovelCategoryStoreFragment fragment, final Context ctx) {

        fragment.app.getClass();
        OkHttpTask task = new OkHttpTask(App.currentActivity,
                new ContentTypeParams9(fragment), 0);
        CateStoreCallback cb = new CateStoreCallback(fragment, ctx);
        task.resultCallback = cb;
        task.setStatusCode("0");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://books.example/dcstore/MyShelf");
    }

    /**
     * Unlike loadAccountData, this takes an explicit account string, and its callback receives
     * only the fragment, with no context.
     */
    public static void loadAccountInfo(final NovelCategoryStoreFragment fragment, final String account) {

        fragment.app.getClass();
        OkHttpTask task = new OkHttpTask(App.currentActivity,
                new AccountParamProvider2(account), 0);
        NovelCateCallback2 cb = new NovelCateCallback2(fragment);
        task.resultCallback = cb;
        task.setStatusCode("0");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://books.example/dcstore/AccountData");
    }

    /**
     * Fetches forum data for the given bookId through ChapterPageParamsProvider, and
     * NovelCategoryCallback2 gets the response with only the fragment.
     */
    public static void loadForum(final NovelCategoryStoreFragment fragment, final String bookId) {

        fragment.app.getClass();
        OkHttpTask task = new OkHttpTask(App.currentActivity,
                new ChapterPageParamsProvider(fragment, bookId), 0);
        NovelCategoryCallback2 cb = new NovelCategoryCallback2(fragment);
        task.resultCallback = cb;
        task.setStatusCode("0");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://books.example/dcstore/Forum");
    }

    /**
     * Fetches one page for a content type; the callback gets the adapter, type and page so it can
     * apply the results to the right tab. The refresh handlers call it with page 1, and
     * LoadNextPageTask calls it with the page the scroll listener incremented.
     */
    public static void loadProductList(final NovelCategoryStoreFragment fragment, final String contentType, final int page, final StoreProductListAdapter adapter) {

        fragment.app.getClass();
        OkHttpTask task = new OkHttpTask(App.currentActivity,
                new CategoryPageParams(fragment, contentType, page), 0);
        ListResponseHandler2 cb = new ListResponseHandler2(fragment, adapter, contentType, page);
        task.resultCallback = cb;
        task.setStatusCode("0");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://books.example/dcstore/ShowStoreProductList");
    }

    /**
     * Fetches a single product for the tapped item. The click handler sets app.bookId just
     * before calling this.
     */
    public static void loadProduct(final NovelCategoryStoreFragment fragment, final Context ctx) {

        fragment.app.getClass();
        OkHttpTask task = new OkHttpTask(App.currentActivity,
                new FragmentIdParams(fragment), 0);
        NovelCatePagerCallback cb = new NovelCatePagerCallback(fragment, ctx);
        task.resultCallback = cb;
        task.setStatusCode("0");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://books.example/dcstore/ShowStoreProduct");
    }

    /**
     * Has the same steps as loadChapters, including turning a null account into an empty string,
     * but its parameters come from ChapterRequestParams7 and NovelCateCallback handles the
     * response.
     */
    public static void loadProductChapters(final NovelCategoryStoreFragment fragment, final Context ctx) {
        String account = fragment.app.account;

        if (account == null || account.equals(""))
            account = "";
        else
            account = fragment.app.account;

        fragment.app.getClass();
        OkHttpTask task = new OkHttpTask(App.currentActivity,
                new ChapterRequestParams7(fragment, account), 0);
        NovelCateCallback cb = new NovelCateCallback(fragment, ctx);
        task.resultCallback = cb;
        task.setStatusCode("0");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://books.example/dcstore/ShowStoreProductChapter");
    }
}
