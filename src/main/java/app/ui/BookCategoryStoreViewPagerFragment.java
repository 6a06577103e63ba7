/*
 * Shows one page of a store category pager: a product list for one of three product types, chosen
 * by the page's position. newInstance packs the position, category id and content type into the
 * arguments, and onCreateView reads them back along with the App object. onActivityCreated then
 * runs init, which finds the views and tags the RecyclerView with the position, and then
 * initHandler, which reads that tag to pick type "5", "6" or "8", the matching cached list on App
 * and the matching scroll listener. Paging state is shared with the scroll listeners and load-more
 * tasks through App.pageIndexMap, keyed by position, and through this fragment's lastVisibleItem
 * and isSearchFirstUpdate fields. Each static load method builds an OkHttpTask from a parameter
 * provider, a result callback, a URL and the app cookie, then starts it on AsyncTask's shared
 * thread pool.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import app.model.PageType;
import app.net.OkHttpTask;
import util.ChapterTextHelper;

import org.json.JSONObject;

public class BookCategoryStoreViewPagerFragment extends Fragment {
    //===============================================================
    // 公共變數
    //===============================================================
    public View view;
    /**
     * Set in onCreateView from the activity's Application. Every static load method reads the
     * session cookie through ctx.app, so a fragment passed to them must already have been through
     * onCreateView.
     */
    public App app;

    //===============================================================
    // 宣告變數
    //===============================================================
    public int position;
    /**
     * Copied from the arguments in onCreateView. They hold whatever newInstance was given, and may
     * be null if it was given null.
     */
    public String categoryId,contentType;
    /**
     * Written by the scroll listeners' onScrolled from findLastVisibleItemPosition. A load-more
     * starts only when this plus one equals the adapter's item count. For example, with 20 items
     * the last row must be at index 19.
     */
    public int lastVisibleItem = 0;
    /**
     * Gate that lets only one load-more be scheduled at a time. A scroll listener sets it to false
     * when it schedules a load, and the load task sets it back to true once it has started the
     * request, not when the result arrives.
     */
    public Boolean isSearchFirstUpdate = true;

    //===============================================================
    // 元件宣告
    //===============================================================
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    //==============================================================
    // function - 建構式
    //==============================================================
    public BookCategoryStoreViewPagerFragment() {
        // Required empty public constructor
    }
    /**
     * The argument keys "myposition", "category_id" and "contenttype" must match the keys read in
     * onCreateView. Position 0, 1 or 2 selects the tab in initHandler. Any other position matches
     * no case there, so the list gets no adapter, listeners or refresh handler.
     */
    public static BookCategoryStoreViewPagerFragment newInstance(int position, String category_id, final String contenttype) {
        BookCategoryStoreViewPagerFragment fragment = new BookCategoryStoreViewPagerFragment();
        Bundle args = new Bundle();
        args.putInt("myposition", position);
        args.putString("category_id", category_id);
        args.putString("contenttype", contenttype);
        fragment.setArguments(args);
        return fragment;
    }

    //==============================================================
    // function - 初始化
    //==============================================================
    public final void init() {
        // Must run after onCreateView has set view, or this throws. onActivityCreated catches the
        // exception.
        recyclerView = view.findViewById(R.id.BookCategoryStoreViewPager_recycler);
        // The boxed position stored here is the only input that initHandler switches on, so init
        // must come first.
        recyclerView.setTag(position);
        refreshLayout = view.findViewById(R.id.BookCategoryStoreViewPager_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange));
    }
    /**
     * Wires one tab's adapter, layout manager, load-more listener, click handler, scroll restore
     * and pull-to-refresh. The three cases differ only in type string, cached App list, listener
     * class and the tabIndex they compare against.
     */
    public final void initHandler() {
        // Unboxes the tag set in init. If init was skipped, the tag is null and this throws.
        int type = (Integer) recyclerView.getTag();
        switch (type){
            case 0:
                final StoreProductListAdapter adapter0 = new StoreProductListAdapter(getContext(), getActivity(), "5");
                final LinearLayoutManager manager0 = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(manager0);
                recyclerView.setAdapter(adapter0);
                // An adapter that starts with fewer than 10 items is put in state 996. Every
                // scroll listener checks for 996 and then never schedules a load-more. For
                // example, 7 cached items means no paging on scroll.
                if (adapter0.getItemCount() < 10) {
                    // 996：沒有更多資料
                    adapter0.setState(996);
                    adapter0.notifyDataSetChanged();
                }
                //===============================================================
                // item 滑動向下載入更多
                //===============================================================
                recyclerView.addOnScrollListener(new ScrollListenerZero(this, adapter0, type, manager0));
                // Reads the cached "list" array without using it. If storeListType5 is null or
                // lacks "list", the exception is only printed and setup goes on.
                try {
                    app.storeListType5.getJSONArray("list");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs when a product row is tapped. The handler saves the top visible row so the
                // list can be scrolled back there later, stores the tapped id in app.bookId, shows
                // the loading view and requests the product.
                adapter0.itemClickListener = new StoreProductListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String id) {
                        // getChildAt(0) is the first attached child, which is the topmost visible
                        // row. Its adapter position is what restoreScrollPosition gets when the
                        // user comes back from the book information page.
                        app.recyclerPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                        Log.d("BookCatStoreViewPager", "0.recyclerView position : " + recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0)));
                        app.bookId = ChapterTextHelper.concat(id,"");
                        app.loadingView.setVisibility(View.VISIBLE);
                        app.loadingView.setVisibility(View.VISIBLE);
                        // loadProduct reads app.bookId when it builds its request, so bookId must
                        // be assigned before this call.
                        loadProduct(BookCategoryStoreViewPagerFragment.this, getContext());
                    }
                };
                // 先判斷是不是BookInformation，如果是才會去拿 tabIndex 的值，並判斷 tabIndex 是多少才把 recyclerView position 設為多少
                if (App.currentPage == PageType.BookInformation && app.tabIndex == 0) {
                    Log.d("BookCatStoreViewPager", "0.recyclerView position : " + app.recyclerPosition);
                    // Restores the position only if this tab is the one recorded in app.tabIndex.
                    // This keeps the other two tabs from jumping to a position saved in a
                    // different list.
                    app.restoreScrollPosition(recyclerView, app.recyclerPosition);
                }
                // 向下滑動刷新
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        JSONObject temp = null;               // 回傳結果
                        try {
                            // Replaces the cached type "5" list with an empty list whose status is
                            // "200", so the old rows are discarded before page 1 is fetched again.
                            temp = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        app.storeListType5 = temp;
                        // Resets this tab's page counter to 1. The next scroll-triggered load then
                        // moves it from 1 to 2.
                        app.pageIndexMap.put(type,1);
                        Context context = getContext();
                        // Requests page 1 into the same adapter that the scroll listener uses, so
                        // the refreshed rows replace the list the user sees.
                        loadProductList(BookCategoryStoreViewPagerFragment.this, "5", app.pageIndexMap.get(type),adapter0);
                    }
                });
                break;
            case 1:
                // Same wiring as tab 0, but for product type "6", cached in storeListType6.
                final StoreProductListAdapter adapter1 = new StoreProductListAdapter(getContext(), getActivity(), "6");
                final LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(manager1);
                recyclerView.setAdapter(adapter1);
                if (adapter1.getItemCount() < 10) {
                    // 996：沒有更多資料
                    adapter1.setState(996);
                    adapter1.notifyDataSetChanged();
                }
                //===============================================================
                // item 滑動向下載入更多
                //===============================================================
                recyclerView.addOnScrollListener(new ScrollListenerOne(this, adapter1, type, manager1));
                try {
                    app.storeListType6.getJSONArray("list");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter1.itemClickListener = new StoreProductListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String id) {
                        app.recyclerPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                        app.bookId = ChapterTextHelper.concat(id,"");
                        app.loadingView.setVisibility(View.VISIBLE);
                        app.loadingView.setVisibility(View.VISIBLE);
                        loadProduct(BookCategoryStoreViewPagerFragment.this, getContext());
                    }
                };
                // 先判斷是不是BookInformation，如果是才會去拿 tabIndex 的值，並判斷 tabIndex 是多少才把 recyclerView position 設為多少
                if (App.currentPage == PageType.BookInformation && app.tabIndex == 1) {
                    Log.d("BookCatStoreViewPager", "1.recyclerView position : " + app.recyclerPosition);
                    app.restoreScrollPosition(recyclerView, app.recyclerPosition);
                }
                // 向下滑動刷新
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        JSONObject temp = null;               // 回傳結果
                        try {
                            temp = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clears the type "6" cache only. Tabs 0 and 2 keep their lists.
                        app.storeListType6 = temp;
                        // The key is this tab's position, the same key that ScrollListenerOne
                        // increments.
                        app.pageIndexMap.put(type,1);
                        Context context = getContext();
                        loadProductList(BookCategoryStoreViewPagerFragment.this, "6", app.pageIndexMap.get(type),adapter1);
                    }
                });
                break;
            case 2:
                // Same wiring as tab 0, but for product type "8", cached in storeListType8.
                final StoreProductListAdapter adapter2 = new StoreProductListAdapter(getContext(), getActivity(), "8");
                final LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(manager2);
                recyclerView.setAdapter(adapter2);
                if (adapter2.getItemCount() < 10) {
                    // 996：沒有更多資料
                    adapter2.setState(996);
                    adapter2.notifyDataSetChanged();
                }
                //===============================================================
                // item 滑動向下載入更多
                //===============================================================
                recyclerView.addOnScrollListener(new ScrollListenerTwo(this, adapter2, type, manager2));
                try {
                    app.storeListType8.getJSONArray("list");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter2.itemClickListener = new StoreProductListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String id) {
                        app.recyclerPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                        Log.d("BookCatStoreViewPager", "2.recyclerView position : " + recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0)));
                        app.bookId = ChapterTextHelper.concat(id,"");
                        app.loadingView.setVisibility(View.VISIBLE);
                        app.loadingView.setVisibility(View.VISIBLE);
                        loadProduct(BookCategoryStoreViewPagerFragment.this, getContext());
                    }
                };
                // 先判斷是不是BookInformation，如果是才會去拿 tabIndex 的值，並判斷 tabIndex 是多少才把 recyclerView position 設為多少
                if (App.currentPage == PageType.BookInformation && app.tabIndex == 2) {
                    Log.d("BookCatStoreViewPager", "2.recyclerView position : " + app.recyclerPosition);
                    app.restoreScrollPosition(recyclerView, app.recyclerPosition);
                }
                // 向下滑動刷新
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        JSONObject temp = null;               // 回傳結果
                        try {
                            temp = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clears the type "8" cache only, and the reload below starts again from
                        // page 1.
                        app.storeListType8 = temp;
                        app.pageIndexMap.put(type,1);
                        Context context = getContext();
                        loadProductList(BookCategoryStoreViewPagerFragment.this, "8", app.pageIndexMap.get(type),adapter2);
                    }
                });
                break;
        }
    }

    //==============================================================
    // override function -  事件處裡 / 生命週期
    //==============================================================
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_bookcategorystoreviewpager, container, false);
        // getActivity() must be non-null here. App is the application object shared by every tab
        // and by the listeners.
        app = (App) getActivity().getApplication();
        // Arguments exist only if the fragment was made through newInstance. If it was made with
        // the bare constructor, getArguments() is null and these reads throw.
        position  = getArguments().getInt("myposition");
        categoryId  = getArguments().getString("category_id");
        contentType  = getArguments().getString("contenttype");
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init and initHandler run in that order inside one try block. If any step fails, such as
        // a missing view, a null tag or a null App field, the exception is logged and the tab is
        // left only partly wired.
        try {
            init();
            initHandler();
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.d("BookCatStoreViewPager", "onActivityCreated Exception");
        }
    }

    //===============================================
    // 套用webservice
    //===============================================
    public static void loadAccountData(final BookCategoryStoreViewPagerFragment ctx, Context context) {
        // Takes the host activity from App.currentActivity rather than from the fragment. The task
        // is tied to whatever activity is current at call time.
        Activity activity = App.currentActivity;

        // 所在activity
        //===============================================================
        // 任務設定
        //===============================================================
        ActionParamsProvider accountTask = new ActionParamsProvider(ctx);
        OkHttpTask okHttpTask = new OkHttpTask(activity, accountTask, 0);
        //===============================================================
        // 任務結果
        //===============================================================
        BookCatStoreResponseHandler bookCatStoreResponseHandler = new BookCatStoreResponseHandler(ctx, context);
        okHttpTask.resultCallback = bookCatStoreResponseHandler;
        //===============================================================
        // 表單值
        //===============================================================
        String url = "https://story.galmebex.com/dcstore/AccountData";// 請求的url
        String state = "0";                                      // 連線狀態
        okHttpTask.setStatusCode(state);
        // Sends the app's stored cookie so the server sees the same session as the app's other
        // requests.
        okHttpTask.cookie = ctx.app.cookie;// cookie
        // THREAD_POOL_EXECUTOR lets this request run in parallel with other AsyncTasks instead of
        // waiting behind them on the default serial executor.
        okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
    /**
     * A null or empty app.account both count as not logged in. In that case the task gets an empty
     * id.
     */
    public static void loadChapterList(final BookCategoryStoreViewPagerFragment ctx, Context context) {
        String id = "";

        //===============================================================
        // 判斷登入是否登入
        //===============================================================
        if (ctx.app.account != null && !ctx.app.account.equals("")) {
            id = ctx.app.account;
        }

        Activity activity = App.currentActivity;
        // 所在activity
        //===============================================================
        // 任務設定
        //===============================================================
        BookCatParams chapterTask = new BookCatParams(ctx, id);
        OkHttpTask okHttpTask = new OkHttpTask(activity, chapterTask, 0);
        //===============================================================
        // 任務結果
        //===============================================================
        ChapterResultCallback resultCallback = new ChapterResultCallback(ctx, context);
        okHttpTask.resultCallback = resultCallback;
        //===============================================================
        // 表單值
        //===============================================================
        String url = "https://story.galmebex.com/dcstore/ShowStoreProductChapter";// 請求的url
        String state = "0";                                      // 連線狀態
        okHttpTask.setStatusCode(state);
        okHttpTask.cookie = ctx.app.cookie;// cookie
        okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
    /**
     * Asks for the product chosen by an item click. The click handler sets app.bookId and shows
     * the loading views before calling this.
     */
    public static void loadProduct(final BookCategoryStoreViewPagerFragment ctx, Context context) {
        Activity activity = App.currentActivity;

        // 所在activity
        //===============================================================
        // 任務設定
        //===============================================================
        IdRequest productTask = new IdRequest(ctx.app.bookId);
        OkHttpTask okHttpTask = new OkHttpTask(activity, productTask, 0);
        //===============================================================
        // 任務結果
        //===============================================================
        BookCatStoreCallback2 productResultCallback = new BookCatStoreCallback2(ctx,context);
        okHttpTask.resultCallback = productResultCallback;
        //===============================================================
        // 表單值
        //===============================================================
        String url = "https://story.galmebex.com/dcstore/ShowStoreProduct";// 請求的url
        String state = "0";                                      // 連線狀態

        okHttpTask.setStatusCode(state);
        okHttpTask.cookie = ctx.app.cookie;// cookie
        okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
    /**
     * Fetches one page of products for type "5", "6" or "8". It is called from the refresh
     * listeners with page 1 and from the LoadMoreTask runnables with the page the scroll listener
     * has just incremented.
     */
    public static void loadProductList(final BookCategoryStoreViewPagerFragment ctx, String type, int page, StoreProductListAdapter newAdapter) {
        Activity activity = App.currentActivity;

        // 所在activity
        //===============================================================
        // 任務設定
        //===============================================================
        ShelfPageParams productListTask = new ShelfPageParams(ctx ,type, page);
        OkHttpTask okHttpTask = new OkHttpTask(activity, productListTask, 0);
        //===============================================================
        // 任務結果
        //===============================================================
        ProductListResultCallback productResultCallback = new ProductListResultCallback(ctx, newAdapter, type, page);
        okHttpTask.resultCallback = productResultCallback;
        //===============================================================
        // 表單值
        //===============================================================
        String url = "https://story.galmebex.com/dcstore/ShowStoreProductList";// 請求的url
        String state = "0";                                      // 連線狀態

        okHttpTask.setStatusCode(state);
        okHttpTask.cookie = ctx.app.cookie;// cookie
        okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
    /**
     * Requests account data for an explicit account id. It uses the same endpoint as
     * loadAccountData, but with RequestParams and ReaderReloadCallback.
     */
    public static void loadAccountById(final BookCategoryStoreViewPagerFragment ctx, String account_id) {
        //===============================================================
        // 所在activity
        //===============================================================
        Activity activity = App.currentActivity;
        //===============================================================
        // 任務設定
        //===============================================================
        RequestParams accountIdTask = new RequestParams(account_id);
        OkHttpTask okHttpTask = new OkHttpTask(activity, accountIdTask, 0);
        //===============================================================
        // 任務結果
        //===============================================================
        ReaderReloadCallback accountIdResultCallback = new ReaderReloadCallback(ctx);
        okHttpTask.resultCallback = accountIdResultCallback;
        //===============================================================
        // 表單值
        //===============================================================
        String url = "https://story.galmebex.com/dcstore/AccountData";// 請求的url
        String state = "0";                                      // 連線狀態

        okHttpTask.setStatusCode(state);
        okHttpTask.cookie = ctx.app.cookie;// cookie
        okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
    /**
     * This request sets no cookie. bookId goes to both the task and the callback.
     */
    public static void loadScore(final BookCategoryStoreViewPagerFragment ctx, final Context context, final String bookId) {
        //===============================================================
        // 所在activity
        //===============================================================
        Activity activity = App.currentActivity;
        //===============================================================
        // 任務設定
        //===============================================================
        ScoreParams scoreTask = new ScoreParams(bookId);
        OkHttpTask okHttpTask = new OkHttpTask(activity, scoreTask, 0);
        //===============================================================
        // 任務結果
        //===============================================================
        ScoreResultCallback scoreResultCallback = new ScoreResultCallback(context, ctx, bookId);
        okHttpTask.resultCallback = scoreResultCallback;
        //===============================================================
        // 表單值
        //===============================================================
        String url = "https://story.galmebex.com/dcstore/Score";// 請求的url
        String state = "0";                                      // 連線狀態

        okHttpTask.setStatusCode(state);

        okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
    /**
     * Uses the same endpoint as loadChapterList, but with CategoryParams2 and
     * BookCatStoreResponseCallback. The login check works the same way: a null or empty app.account
     * sends an empty id.
     */
    public static void loadChapterListByCategory(final BookCategoryStoreViewPagerFragment ctx, Context context) {
        String id = "";

        //===============================================================
        // 判斷登入是否登入
        //===============================================================
        if (ctx.app.account != null && !ctx.app.account.equals("")) {
            id = ctx.app.account;
        }

        Activity activity = App.currentActivity;
        // 所在activity
        //===============================================================
        // 任務設定
        //===============================================================
        CategoryParams2 chapterTask = new CategoryParams2(ctx, id);
        OkHttpTask okHttpTask = new OkHttpTask(activity, chapterTask, 0);
        //===============================================================
        // 任務結果
        //===============================================================
        BookCatStoreResponseCallback resultCallback = new BookCatStoreResponseCallback(ctx, context);
        okHttpTask.resultCallback = resultCallback;
        //===============================================================
        // 表單值
        //===============================================================
        String url = "https://story.galmebex.com/dcstore/ShowStoreProductChapter";// 請求的url
        String state = "0";                                      // 連線狀態
        okHttpTask.setStatusCode(state);
        okHttpTask.cookie = ctx.app.cookie;// cookie
        okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
    /**
     * account is passed straight to PagedListRequestParams. It is not read from app.account.
     */
    public static void loadForum(final BookCategoryStoreViewPagerFragment ctx, String account) {
        Activity activity = App.currentActivity;
        // 所在activity
        //===============================================================
        // 任務設定
        //===============================================================
        PagedListRequestParams forumTask = new PagedListRequestParams(ctx, account);
        OkHttpTask okHttpTask = new OkHttpTask(activity, forumTask, 0);
        //===============================================================
        // 任務結果
        //===============================================================
        BookCatStoreCallback resultCallback = new BookCatStoreCallback(ctx);
        okHttpTask.resultCallback = resultCallback;
        //===============================================================
        // 表單值
        //===============================================================
        String url = "https://story.galmebex.com/dcstore/Forum";// 請求的url
        String state = "0";                                      // 連線狀態
        okHttpTask.setStatusCode(state);
        okHttpTask.cookie = ctx.app.cookie;// cookie
        okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
    /**
     * Requests the shelf list. AccountContentTypeParams builds the form from the fragment alone,
     * and ShelfResultCallback handles the reply with the given context.
     */
    public static void loadMyShelf(final BookCategoryStoreViewPagerFragment ctx, final Context context) {
        Activity activity = App.currentActivity;

        // 所在activity
        //===============================================================
        // 任務設定
        //===============================================================
        AccountContentTypeParams shelfTask = new AccountContentTypeParams(ctx);
        OkHttpTask okHttpTask = new OkHttpTask(activity, shelfTask, 0);
        //===============================================================
        // 任務結果
        //===============================================================
        ShelfResultCallback shelfResultCallback = new ShelfResultCallback(ctx, context);
        okHttpTask.resultCallback = shelfResultCallback;
        //===============================================================
        // 表單值
        //===============================================================
        String url = "https://story.galmebex.com/dcstore/MyShelf";// 請求的url
        String state = "0";                                      // 連線狀態
        okHttpTask.setStatusCode(state);
        okHttpTask.cookie = ctx.app.cookie;// cookie

        okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
}
