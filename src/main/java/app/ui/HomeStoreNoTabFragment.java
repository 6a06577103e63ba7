/*
 * Shows one store category's product list for a single sub-type, with pull-to-refresh, scroll
 * paging and a title made of the category name plus a localized sub-type label. createView reads
 * the "contenttype" and "type" arguments, looks up the category name, reports a screen view and
 * seeds the shared page-index map. The seeding and the report both happen only when the app did
 * not come back from BookInformation. onActivityCreated then runs init before initHandler, because
 * initHandler uses backButton and recyclerView, which only init assigns; a message 1001 on
 * app.pageHandler repeats that pair. The static fetch methods each build an OkHttpTask from a
 * params object and a result callback, send it with the app cookie and run it on AsyncTask's
 * thread pool.
 */
package app.ui;

import app.navigation.BundleAndLogHelpers;
import app.navigation.KeyboardAndTextHelpers;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.log.Logger2;
import app.model.PageType;
import app.net.OkHttpTask;

public class HomeStoreNoTabFragment extends BaseFragment<MainActivity> {
    public int backPressCount = 0;

    /** Global */
    public App app;

    /**
     * Stays "1" unless createView finds category code "4", which switches it to "2".
     */
    public String listMode = "1";  // Default "1".

    /**
     * Filled from the category's "name" field in createView; it stays null if that JSON lookup
     * throws.
     */
    public String productName;

    public View rootView;
    public String contentType;
    public String storeType;
    public String title;
    public ImageView backButton;

    /**
     * Raw map installed as app.pageIndexMap on a fresh entry, with keys 0, 1 and 2 set to 1; a
     * pull-to-refresh resets key 0 to 1 and fetches that page.
     */
    public final HashMap pageFlags = new HashMap();
    public Boolean enabled = true;

    @Override
    public final View createView(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container) {
        MainActivity activity = (MainActivity)baseActivity;
        rootView = inflater.inflate(R.layout.fragment_homestorenotab, container, false);
        contentType = getArguments().getString("contenttype"); 	// 總分類代碼
        storeType = getArguments().getString("type");			// 子分類代碼

        app = activity.app;

        // Taps stay blocked from here until the delayed task in onActivityCreated, or a 1001
        // message, sets clickEnabled back to true; the back button checks this flag.
        app.clickEnabled = false;

        try {

            // Only JSONException is caught here, so a failed lookup leaves productName null and
            // the rest of createView still runs.
            JSONObject homeTab = MainActivity.getHomeTab(contentType); // 取出分類資料
            productName = homeTab.getString("name");                   // 取出分類名稱

        } catch (JSONException e) {

            e.printStackTrace();

        }

        final String productName = this.productName; // 分類名稱

        // contentType must be non-null here, since equals is called on it directly.
        if (contentType.equals("4")) listMode = "2";

        // Coming back from BookInformation skips the report, so a screen view is counted only on a
        // fresh entry into this page.
        if(app.previousPage != PageType.BookInformation) {

            final String typeName;

            if (storeType == null) {
                Logger2.warn("HomeStoreNoTab.prvDecideRcmdName(): type == null");
                typeName = null;
            }
            else switch (storeType) {
                case "2":
                    typeName = "免費";
                    break;
                case "3":
                    typeName = "完結";
                    break;
                case "5":
                    typeName = "最新";
                    break;
                default:
                    Logger2.warn("HomeStoreNoTab.prvDecideRcmdName(): Unexpected type <" + storeType + ">");
                    typeName = null;
                    break;
            }

            if (typeName != null) {
                HomeSeeMoreFragment.reportGa4ScrView(activity, typeName, productName, PageType.HomeStoreNoTab);
            }

        }

        // 首次進入初始化 : 資料顯示狀態
        if(app.previousPage != PageType.BookInformation) {
            // On a fresh entry App gets this fragment's own map. When returning from
            // BookInformation the earlier map and its page numbers are kept, so paging resumes
            // where it left off.
            app.pageIndexMap = pageFlags;
            app.pageIndexMap.put(0, 1);
            app.pageIndexMap.put(1, 1);
            app.pageIndexMap.put(2, 1);
        }

        return rootView;
    }

    /** recycle view */
    public RecyclerView recyclerView;
    private RecyclerView.OnScrollListener storeScrollListener;
    public StoreProductListAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public String keyword;

    /**
     * Init page
     *
     */
    public final void init() {

        // Marks this page as current in the global App state before any views are set up.
        App.currentPage = PageType.HomeStoreNoTab;

        app.topStatusView.setVisibility(View.VISIBLE);

        /** 處理 statusbar 高度 */
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int resourceHeight = this.getActivity().getResources().getDimensionPixelSize(resourceId);
        FrameLayout statusLayout = rootView.findViewById(R.id.HomeStoreNoTab_statusbar);
        statusLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resourceHeight));

        App.setupStatusBar(getHostActivity());

        /** Allow swipe close */
        SwipeBackLayout_V1 swipeBack = rootView.findViewById(R.id.base_v1);
        swipeBack.attach(App.currentActivity);

        // The count is read once, before the loop pops anything.
        int backStackAmount = app.fragmentManager.getBackStackEntryCount();

        // Runs only when returning from BookInformation. popBackStack only queues the pop, so the
        // ids read in this loop still refer to the stack as it stood before the loop; flag 0 pops
        // the entries above each id but keeps that entry itself.
        if (this.app.previousPage == PageType.BookInformation && backStackAmount > 0) {
            for (int i = 0; i < backStackAmount; i++) {
                int backStackId = app.fragmentManager.getBackStackEntryAt(i).getId();
                app.fragmentManager.popBackStack(backStackId, 0);
            }
        }

        /** 遮罩 */
        app.maskLayout = rootView.findViewById(R.id.HomeStoreNoTab_Mask);
        // The mask gets a click listener of its own, so taps on it are handled by that listener.
        app.maskLayout.setOnClickListener(new BlankClickListener());

        /** progressbar **/
        app.maskProgressBar = rootView.findViewById(R.id.HomeStoreNoTab_Mask_progressbar);

        backButton = (ImageView)rootView.findViewById(R.id.HomeStoreNoTab_TopLayout_back);

        App.setTouchFeedback(backButton);

        TextView titleText = (TextView)rootView.findViewById(R.id.HomeStoreNoTab_TopLayout_title);

        /** 標題 */
        title = productName;

        swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.HomeStoreNoTab_swipe_refresh);

        // 設定下拉更新時的轉圈圈顏色。
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));

        // 設定下拉更新時的畫面動作。
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // 清空原有的資料緩存。
                JSONObject result = null;

                // A refresh swaps this sub-type's cached list for an empty success result before
                // refetching, so old items are not merged with page 1. Types outside "1" to "5"
                // use storeListDefault.
                try {
                    // A refresh swaps this sub-type's cached list for an empty success result
                    // before refetching, so old items are not merged with page 1. Types outside
                    // "1" to "5" use storeListDefault.
                    result = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                } catch(Exception e) {
                    e.printStackTrace();
                }

                switch (storeType) {
                    case "1":
                        app.storeListType1 = result;
                        break;
                    case "2":
                        app.storeListType2 = result;
                        break;
                    case "3":
                        app.storeListType3 = result;
                        break;
                    case "4":
                        app.storeListType4 = result;
                        break;
                    case "5":
                        app.storeListType5 = result;
                        break;
                    default:
                        app.storeListDefault = result;
                        break;
                }

                // 本次進來是下拉更新，所以要從第一頁開始。
                app.pageIndexMap.put(0, 1);

                // 取得資料。
                fetchProductList(HomeStoreNoTabFragment.this, app.pageIndexMap.get(0));
            }
        });

        /** recycle view **/
        recyclerView = (RecyclerView)rootView.findViewById(R.id.HomeStoreNoTab_recycler);
        // The adapter is built with the sub-type code, so it works on the same sub-type whose
        // cache field is chosen above.
        adapter = new StoreProductListAdapter(getContext(), getActivity(), this.storeType);

        Context context = getContext();
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        // Whenever the adapter holds fewer than 10 items at this point, it is put into state 996
        // before the list is shown.
        if (adapter.getItemCount() < 10) {
            adapter.setState(996);
        }

        // init can run again when a 1001 message arrives, so the previous scroll listener is
        // removed first. Without this, each re-init would stack another paging listener on the
        // same RecyclerView.
        if (storeScrollListener != null) {
            recyclerView.removeOnScrollListener(storeScrollListener);
        }
        storeScrollListener = new StoreScrollListener(this, mLayoutManager);
        recyclerView.addOnScrollListener(storeScrollListener);

        // Item taps go to StoreSelectListener, which is given this fragment.
        adapter.itemClickListener = new StoreSelectListener(this);

        /** 切換標題 **/
        switch (storeType) {
            case "1":
                titleText.setText(title + "  " + (((MainActivity) App.currentActivity).getLocalizedContext(0)).getResources().getString(R.string.StoreProduType6));
                break;
            case "2":
                titleText.setText(title + "  " + (((MainActivity) App.currentActivity).getLocalizedContext(0)).getResources().getString(R.string.StoreProduType2));
                break;
            case "3":
                titleText.setText(title + "  " + (((MainActivity) App.currentActivity).getLocalizedContext(0)).getResources().getString(R.string.StoreProduType3));
                break;
            case "4":
                titleText.setText(title + "  " + (((MainActivity) App.currentActivity).getLocalizedContext(0)).getResources().getString(R.string.StoreProduType4));
                break;
            case "5":
                titleText.setText(title + "  " + (((MainActivity) App.currentActivity).getLocalizedContext(0)).getResources().getString(R.string.StoreProduType5));
                break;

        }

        keyword = "";

    }

    /**
     * Init handler
     *
     */
    public final void initHandler() {

        // backButton is assigned in init, so this method must run after init.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("HomeStoreNoTab", "onClick --> 左上角返回 ");

                // Only the first tap after the counter is cleared goes on, and only while clicks
                // are enabled. For example, a double tap raises the count to 2 and the second tap
                // returns here. The delayed task in onActivityCreated sets the counter back to 0.
                if (++app.backClickCount != 1 || !app.clickEnabled) return;
                app.clickEnabled = false;
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden first, and onBackPressed is delayed by app.clickDelay.
                // The null check covers the fragment having been detached during that delay.
                KeyboardAndTextHelpers.hideKeyboardAndNewHandler(rootView, imm, 0).postDelayed(new Runnable() {
                    public void run() {
                        app.clickEnabled = true;
                        if (getActivity() != null) getActivity().onBackPressed();
                    }
                }, app.clickDelay);

            }
        });

        // Returning from BookInformation scrolls the list back to the position saved in
        // app.recyclerPosition.
        if (this.app.previousPage == PageType.BookInformation) {
            BundleAndLogHelpers.appendAndLog(new StringBuilder("recyclerView position : "), app.recyclerPosition, "HomeStoreNoTab");
            app.restoreScrollPosition(recyclerView, app.recyclerPosition);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        try {
            /***** 收到 1001 時重新初始化頁面 *****/
            android.os.Handler handler = new android.os.Handler() {
                public void handleMessage(Message msg) {

                    switch (msg.what) {
                        case 1001:
                            app.loadingView.setVisibility(View.GONE);
                            app.clickEnabled = true;
                            init();
                            initHandler();
                            app.hideLoading();
                            break;
                        default:
                            break;
                    }
                }
            };

            /***** 設定 Handler *****/
            app.pageHandler = handler;

            /***** 初始化 *****/
            init();
            initHandler();
            // resetState runs only after init and initHandler have succeeded, because any
            // exception jumps straight to the catch below.
            app.resetState();

            // After app.clickDelay, taps are re-enabled and the back counter is reset. This is
            // skipped if setup above threw.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    app.clickEnabled = true;
                    app.backClickCount = 0;
                    app.hideLoading();
                }
            }, app.clickDelay);

        } catch (Exception e) {
            // Whatever setup step fails, the loading indicator is still hidden. The page is then
            // left with whatever init finished before the throw.
            e.printStackTrace();
            Log.d("HomeStoreNoTab", "onActivityCreated Exception");
            app.hideLoading();
        }

    }

    /**
     * Despite its name, the "activity" parameter is this fragment. The same page number goes to
     * both the request params and the response handler, so a response is matched to the page it
     * asked for.
     */
    public static void fetchProductList(final HomeStoreNoTabFragment activity, final int pageNumber) {

        // Every request in this class runs against App.currentActivity rather than this fragment's
        // own host.
        Activity appContext = App.currentActivity;

        OkHttpTask task = new OkHttpTask(appContext, new SearchParams2(activity, pageNumber), 0);

        task.resultCallback = new ChapterListResponseHandler(activity, pageNumber);

        task.setStatusCode("0");

        task.cookie = activity.app.cookie;

        // Runs on THREAD_POOL_EXECUTOR, so several of these requests can be in flight at once.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/dcstore/ShowStoreProductList"});

    }

    /**
     * Sends filterType along with the fragment to the Forum endpoint; HomeStoreResponse gets only
     * the fragment.
     */
    public static void fetchForumPosts(final HomeStoreNoTabFragment activity, final String filterType) {

        Activity appContext = App.currentActivity;

        OkHttpTask task = new OkHttpTask(appContext, new PageParams(activity, filterType), 0);

        task.resultCallback = new HomeStoreResponse(activity);

        task.setStatusCode("0");

        task.cookie = activity.app.cookie;

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/dcstore/Forum"});

    }

    /**
     * initialResult is passed only to ActionParams, while StoreNoTabCallback receives the
     * fragment.
     */
    public static void fetchAccountInfo(final HomeStoreNoTabFragment activity, final String initialResult) {

        Activity appContext = App.currentActivity;

        OkHttpTask task = new OkHttpTask(appContext, new ActionParams(initialResult), 0);

        task.resultCallback = new StoreNoTabCallback(activity);

        task.setStatusCode("0");

        task.cookie = activity.app.cookie;

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/dcstore/AccountData"});

    }

    /**
     * The given Context goes to the callback; the request params are built from the fragment
     * alone.
     */
    public static void fetchMyShelf(final HomeStoreNoTabFragment activity, final Context context) {

        Activity appContext = App.currentActivity;

        OkHttpTask task = new OkHttpTask(appContext, new ContentTypeParams11(activity), 0);

        task.resultCallback = new HomeStoreCallback2(activity, context);

        task.setStatusCode("0");

        task.cookie = activity.app.cookie;

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/dcstore/MyShelf"});

    }

    /**
     * Unlike the other requests here, no cookie is assigned before this task runs. The
     * chapterTypes string alone builds the params.
     */
    public static void submitScore(final HomeStoreNoTabFragment activity, final Context context, final String chapterTypes) {

        Activity appContext = App.currentActivity;

        OkHttpTask task = new OkHttpTask(appContext, new TypeIdParamsProvider(chapterTypes), 0);

        task.resultCallback = new StoreNoTabCallback2(activity, context);

        task.setStatusCode("0");

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/dcstore/Score"});

    }

    /**
     * This call hits the same AccountData endpoint as fetchAccountInfo, but builds its params from
     * the fragment and handles the reply with HomeStoreCallback.
     */
    public static void fetchAccountData(final HomeStoreNoTabFragment activity, final Context context) {

        Activity appContext = App.currentActivity;

        OkHttpTask task = new OkHttpTask(appContext, new SelectParams3(activity), 0);

        task.resultCallback = new HomeStoreCallback(activity, context);

        task.setStatusCode("0");

        task.cookie = activity.app.cookie;

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/dcstore/AccountData"});

    }

    public static void fetchProductChapterDetails(final HomeStoreNoTabFragment activity, final Context context) {

        // Falls back to an empty id when the account is null or "", so the params builder always
        // receives a non-null string.
        String activityId = "";

        if (activity.app.account != null && !activity.app.account.equals("")) {
            activityId = activity.app.account;
        }

        Activity appContext = App.currentActivity;

        OkHttpTask task = new OkHttpTask(appContext, new HomeParamsBuilder(activity, activityId), 0);

        task.resultCallback = new BookStatusCallback2(activity, context);

        task.setStatusCode("0");

        task.cookie = activity.app.cookie;

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/dcstore/ShowStoreProductChapter"});

    }

    /**
     * This sends the same ShowStoreProductChapter request and account fallback as
     * fetchProductChapterDetails. Only the params builder and the callback differ.
     */
    public static void fetchProductChapters(final HomeStoreNoTabFragment activity, final Context context) {

        String activityId = "";

        if (activity.app.account != null && !activity.app.account.equals("")) {
            activityId = activity.app.account;
        }

        Activity appContext = App.currentActivity;

        OkHttpTask task = new OkHttpTask(appContext, new ChapterListParams3(activity, activityId), 0);

        task.resultCallback = new HomeStoreResponse2(activity, context);

        task.setStatusCode("0");

        task.cookie = activity.app.cookie;

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/dcstore/ShowStoreProductChapter"});

    }

}
