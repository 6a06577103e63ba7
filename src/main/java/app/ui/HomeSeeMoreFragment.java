/*
 * Shows the full list for one home-page section. newInstance packs the section titles, contType,
 * divType, divId and an analytics type into the arguments; createView reads them into Data,
 * inflates the layout and reports a screen view unless app.pageType is BookInformation.
 * onActivityCreated then runs init, which wires the status bar, mask, buttons, pull-to-refresh and
 * adapter, and initHandler, which sets click handlers and restores the scroll position. The static
 * load methods each start one OkHttpTask on the thread pool and hand its reply to a separate
 * callback class. Shared state sits on App: maskEnabled and backPressCount gate back navigation.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.navigation.BundleAndLogHelpers;
import app.navigation.KeyboardAndTextHelpers;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.log.LogFormatter;
import util.ChapterTextHelper;
import app.log.AppLogger;
import app.model.PageType;
import app.net.OkHttpTask;
import app.util.StringUtils;
import app.tracking.AnalyticsEvent;
import app.tracking.Analytics2;
import app.tracking.AnalyticsParams;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;

/**
 * The order of setup matters: createView sets mainView, data and app, and init must run before
 * initHandler because initHandler uses backButton, searchButton and recyclerView, which init
 * assigns.
 */
public class HomeSeeMoreFragment extends BaseFragment<MainActivity> {

    public static final PageType s_pageType = PageType.HomeSeeMore;

    /**
     * ga4Type is expected to be 0, 1 or 99; any other value is logged and turned into 99 when Data
     * reads the bundle.
     */
    public static HomeSeeMoreFragment newInstance(String divTitle, String divSubTitle, int ga4Type,
                                                  String mContType, String mDivType, String mDivId) {
        HomeSeeMoreFragment fragment = new HomeSeeMoreFragment();
        Bundle args = BundleAndLogHelpers.bundleOf("divTitle", divTitle, "divSubTitle", divSubTitle);
        args.putString("contType", mContType);
        args.putString("divType", mDivType);
        args.putString("divId", mDivId);
        args.putInt("ga4Type", ga4Type);
        fragment.setArguments(args);
        return fragment;
    }

    public View mainView;
    public App app;

    /**
     * Holds the section arguments; each string missing from the bundle falls back to the same
     * placeholder text.
     */
    public static final class Data {
        public String divTitle;
        public String divSubTitle;
        public String  contType;
        public String  divType;
        public String  divId;
        // 0: recommend, 1: theme, 99: unknown
        public int     ga4Type;

        public Data(Bundle args) {
            divTitle = args.getString("divTitle", "????????");
            divSubTitle = args.getString("divSubTitle", "????????");
            contType = args.getString("contType", "????????");
            divType = args.getString("divType", "????????");
            divId = args.getString("divId", "????????");
            ga4Type = args.getInt("ga4Type", 99);
            // Example: ga4Type 5 logs a warning and becomes 99, so createView only logs instead of
            // reporting a screen view.
            switch(ga4Type) {
                case 0:
                case 1:
                case 99:
                    break;
                default:
                    AppLogger.warn("HomeSeeMore.Data(): Unexpected mGa4Type <" + ga4Type + ">");
                    ga4Type = 99;
                    break;
            }
        }

        /**
         * This form leaves ga4Type at 0. If createView finds no arguments it keeps this instance,
         * and type 0 then reports a screen view built from the placeholders.
         */
        public Data() {
            divTitle = "????????";
            divSubTitle = "????????";
            contType = "????????";
            divType = "????????";
            divId = "????????";
        }

        @Override
        public final String toString() {
            return LogFormatter.format(divTitle, divSubTitle, contType, divType, divId, ga4Type);
        }
    }

    public Data data = new Data();

    public String channelName = "";

    /**
     * The theme name is taken from data.divTitle. Either a null channelName or a null divTitle
     * logs and returns without tracking anything.
     */
    private void prvGa4ScrViewTheme(MainActivity activity, String subName, String channelName) {
        if (channelName == null) {
            AppLogger.warn("HomeSeeMore.prvGa4ScrViewTheme(): channelName == null");
            return;
        }
        if (data.divTitle == null) {
            AppLogger.warn("HomeSeeMore.prvGa4ScrViewTheme(): themeName == null");
            return;
        }
        // Example: channelName "A" and divTitle "B" give a name ending in "/A/B", a path from
        // Analytics2.channelCode("A") and a title of "0," plus the theme label and "B".
        String name = "市集/主題行銷/[channelName]/[themeName]";
        name = StringUtils.replace(name, "[channelName]", channelName);
        name = StringUtils.replace(name, "[themeName]", data.divTitle);
        String path = Analytics2.channelCode(channelName);
        String title = "0,主題行銷 - " + data.divTitle;
        AnalyticsEvent base = Analytics2.prevScrPara;
        AnalyticsParams params = new AnalyticsParams(path, title);
        AnalyticsEvent event = new AnalyticsEvent(
                name, "marketing_event", Analytics2.SITE, "Bookstall_channel_Android", params);
        activity.applyDefaultParams(event);
        activity.trackScreen(event);
        PageType.setCurrentPageEvent(activity.app, s_pageType, event);

    }

    @Override
    public final View createView(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container) {
        MainActivity activity = (MainActivity) baseActivity;
        View rootView = inflater.inflate(R.layout.fragment_homeseemore, container, false);
        this.mainView = rootView;

        // Without arguments, data stays the default instance set on the field.
        Bundle arguments = getArguments();
        if (arguments == null) {
            AppLogger.warn("HomeSeeMore.prvProcBundle(): bundle == null");
        } else {
            data = new Data(arguments);
        }

        app = activity.app;
        // maskEnabled stays false until the runnable posted in onActivityCreated sets it after
        // app.clickDelay, and the back button acts only while it is true.
        app.maskEnabled = false;
        channelName = MainActivity.getContentTypeName(data.contType);
        // With page type BookInformation no screen view is reported. init() then pops back-stack
        // entries and initHandler() restores the saved scroll position.
        if (app.pageType == PageType.BookInformation)
            return rootView;
        // Only 0, 1 and 99 can reach this switch, because Data maps every other value to 99.
        switch(data.ga4Type) {
            case 0:
                reportGa4ScrView(activity, data.divSubTitle, channelName, s_pageType);
                break;
            case 1:
                prvGa4ScrViewTheme(activity, data.divTitle, channelName);
                break;
            case 99:
                AppLogger.warn("HomeSeeMore.prtOnCreateView(): GA4_TYPE_UNKNOWN");
                break;
        }
        return rootView;
    }

    public ImageView backButton;
    public ImageView searchButton;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public DivItemAdapter2 adapter;
    
    public final void init() {

        App.currentPage = PageType.HomeSeeMore;

        app.topStatusView.setVisibility(View.VISIBLE);
        // Reads the system status bar height in pixels and sizes the placeholder frame to it. If
        // the dimen is not found the id is 0 and the size lookup throws.
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = getActivity().getResources().getDimensionPixelSize(resourceId);
        FrameLayout statusbar = mainView.findViewById(R.id.HomeSeeMore_statusbar);
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, result);
        statusbar.setLayoutParams(layoutParams);

        App.setupStatusBar(getActivity());

        SwipeBackLayout_V1 base_v1 = mainView.findViewById(R.id.base_v1);
        base_v1.attach(App.currentActivity);

        int backStackCount = this.app.fragmentManager.getBackStackEntryCount();
        // Back-stack entries are popped only for page type BookInformation. backStackCount is read once,
        // before any removal.
        if (app.pageType == PageType.BookInformation && backStackCount > 0) {
            // popBackStack is queued rather than run at once, so the indices still refer to the
            // original entries while the loop runs. Example: with 3 entries, the ids at 0, 1 and 2
            // are each popped inclusively.
            for (int i = 0; i < backStackCount; i++) {
                int backStackId = this.app.fragmentManager.getBackStackEntryAt(i).getId();
                this.app.fragmentManager.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

        }

        RelativeLayout maskLayout = mainView.findViewById(R.id.HomeSeeMore_Mask);
        // 存放全局
        app.maskLayout = maskLayout;
        maskLayout.setOnClickListener(new MaskClickListener());

        ProgressBar maskProgressbar = mainView.findViewById(R.id.HomeSeeMore_Mask_progressbar);
        // 存放全局
        app.maskProgressBar = maskProgressbar;

        backButton = mainView.findViewById(R.id.HomeSeeMore_TopLayout_back);
        App.setTouchFeedback(backButton);
        searchButton = mainView.findViewById(R.id.HomeSeeMore_TopLayout_search);
        TextView topLayout_title = mainView.findViewById(R.id.HomeSeeMore_TopLayout_title);
        // Title and subtitle share one header line, joined by three spaces.
        topLayout_title.setText(data.divTitle + "   " + data.divSubTitle);

        swipeRefresh = mainView.findViewById(R.id.HomeSeeMore_recycler_swipe_refresh);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
        // A pull starts a fresh request with DivParamsProvider; the reply goes to
        // RecyclerSetupCallback, a timeout to SeeMoreTimeoutLogger and an empty reply to
        // HomeSeeMoreFallbackCallback. The app cookie is sent with it.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                OkHttpTask task = new OkHttpTask(App.currentActivity,
                        new DivParamsProvider(HomeSeeMoreFragment.this), 0);
                task.resultCallback = new RecyclerSetupCallback(HomeSeeMoreFragment.this);
                task.setStatusCode("0");
                task.timeoutCallback = new SeeMoreTimeoutLogger();
                task.emptyCallback = new HomeSeeMoreFallbackCallback();
                task.cookie = app.cookie;
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new String[]{"https://api.example/dcstore/IndexDiv"});

            }
        });

        recyclerView = mainView.findViewById(R.id.HomeSeeMore_recycler);

        // The adapter is built with this section's contType and its click listener is set just
        // below, after it is attached to the RecyclerView.
        adapter = new DivItemAdapter2(getContext(), getActivity(), data.contType);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // A tap stores the content id as the book id, shows the mask
        // and loading overlays, and then requests the product.
        adapter.listener = new DivItemAdapter2.ItemClickListener() {
            @Override
            public final void onItemClick(String content_id) {
                app.bookId = ChapterTextHelper.concat(content_id, "");
                app.maskLayout.setVisibility(View.VISIBLE);
                app.loadingView.setVisibility(View.VISIBLE);
                loadStoreProducts(HomeSeeMoreFragment.this, getContext());
            }
        };

    }


    /**
     * Must run after init, which assigns every view this method uses.
     */
    public final void initHandler() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Log.e("HomeSeeMore", "onClick --> 左上角返回 ");
                App app = HomeSeeMoreFragment.this.app;

                // Every tap increments the counter. Only the first tap after a reset to 0, with
                // maskEnabled true, navigates back. Clearing maskEnabled at once stops a second
                // tap during app.clickDelay from queuing another back.
                app.backPressCount++;
                if (app.maskEnabled && app.backPressCount == 1) {
                    app.maskEnabled = false;
                    // The posted runnable turns maskEnabled back on before calling onBackPressed.
                    // backPressCount is not reset here; in this class only the startup runnable in
                    // onActivityCreated sets it back to 0.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    KeyboardAndTextHelpers.hideKeyboardAndNewHandler(mainView, imm, 0)
                            .postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    app.maskEnabled = true;
                                    getActivity().onBackPressed();
                                }
                            }, app.clickDelay);
                }
            }
        });
        searchButton.setOnClickListener(new SearchClickListener());

        // The log line records app.scrollPosition before the list is scrolled back to it.
        if (app.pageType == PageType.BookInformation) {
            BundleAndLogHelpers.appendAndLog(new StringBuilder("recyclerView position : "), app.scrollPosition, "HomeSeeMore");
            app.restoreScrollPosition(recyclerView, app.scrollPosition);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {

            // Created on the main thread, so it handles messages there. Message 1001 hides the
            // network error layout, turns back handling on and rebuilds the screen through init
            // and initHandler; other codes are ignored.
            Handler uiHandler = new Handler(){
                @Override
                public final void handleMessage(Message msg) {
                    if(msg.what == 1001){
                        app.networkAbnormalLayout.setVisibility(View.GONE);
                        app.maskEnabled = true;
                        init();
                        initHandler();
                        app.resetState();
                    }
                }
            };

            // Stored on app so that code outside this fragment can send it message 1001.
            app.pageHandler = uiHandler;
            init();
            initHandler();
            app.resetState();

            // After app.clickDelay, back handling is re-enabled and the counter reset, so taps made
            // during startup do not count.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    App app = HomeSeeMoreFragment.this.app;
                    app.maskEnabled = true;
                    app.backPressCount = 0;

                    app.resetState();
                }
            }, app.clickDelay);
        } catch (Exception e) {
            // Any exception during setup, including one from init or initHandler, is logged here
            // and setup stops where it failed.
            LogAndDialogHelpers.logError("HomeSeeMore.onActivityCreated(): e = ", e);
        }

    }

    /**
     * Called from an item tap after app.bookId is set. Parameters come from ItemIdParamsProvider,
     * the app cookie is sent, and the reply goes to WorkPageCallback with the same fragment and
     * context.
     */
    public static void loadStoreProducts(final HomeSeeMoreFragment fragment, final Context context) {
        final App app = fragment.app;
        OkHttpTask task = new OkHttpTask(App.currentActivity, new ItemIdParamsProvider(fragment), 0);
        task.resultCallback = new WorkPageCallback(fragment, context);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://api.example/dcstore/ShowStoreProduct"});

    }

    /**
     * The only loader that sends no cookie. Parameters come from bookId alone.
     */
    public static void loadScore(final Context context, final HomeSeeMoreFragment fragment, String bookId) {
        // The reply goes to HomeSeeMoreCallback3 together with the same bookId used for the
        // parameters.
        OkHttpTask task = new OkHttpTask(App.currentActivity, new BookRequestParams2(bookId), 0);
        task.resultCallback = new HomeSeeMoreCallback3(context, fragment, bookId);
        task.setStatusCode("0");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://api.example/dcstore/Score"});
    }

    /**
     * Parameters come from AccountParamProvider and the reply goes to HomeSeeMoreCallback2; the
     * app cookie is sent.
     */
    public static void loadMyShelf(final HomeSeeMoreFragment fragment, final Context context) {
        final App app = fragment.app;
        OkHttpTask task = new OkHttpTask(App.currentActivity, new AccountParamProvider(fragment), 0);
        task.resultCallback = new HomeSeeMoreCallback2(fragment, context);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://api.example/dcstore/MyShelf"});

    }

    /**
     * bookId is passed straight to PagedItemRequestParams and the reply is handled by
     * HomeListResponseHandler.
     */
    public static void loadForum(final HomeSeeMoreFragment fragment, String bookId) {
        final App app = fragment.app;
        OkHttpTask task = new OkHttpTask(App.currentActivity,
                new PagedItemRequestParams(fragment, bookId), 0);
        task.resultCallback = new HomeListResponseHandler(fragment);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://api.example/dcstore/Forum"});

    }

    /**
     * Example: a null account and an empty one both become "", so HomeSeeMoreParams is never given
     * null; any other account is passed unchanged.
     */
    public static void loadChapterList(final HomeSeeMoreFragment fragment, final Context context) {
        final App app = fragment.app;
        String userAccount = app.account;
        if (userAccount == null || userAccount.equals("")) {
            userAccount = "";
        } else {
            userAccount = app.account;
        }
        OkHttpTask task = new OkHttpTask(App.currentActivity, new HomeSeeMoreParams(fragment, userAccount), 0);
        task.resultCallback = new BookLookupCallback(fragment, context);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://api.example/dcstore/ShowStoreProductChapter"});

    }

    /**
     * Uses the same endpoint and the same account handling as loadChapterList, but builds
     * parameters with SeeMoreParams and sends the reply to BookInfoResponse.
     */
    public static void loadChapterPage(final HomeSeeMoreFragment fragment, final Context context) {
        final App app = fragment.app;
        String userAccount = app.account;
        if (userAccount == null || userAccount.equals("")) {
            userAccount = "";
        } else {
            userAccount = app.account;
        }
        OkHttpTask task = new OkHttpTask(App.currentActivity, new SeeMoreParams(fragment, userAccount), 0);
        task.resultCallback = new BookInfoResponse(fragment, context);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://api.example/dcstore/ShowStoreProductChapter"});

    }

    /**
     * writerAccount comes from the caller, not from app.account; the reply goes to
     * ProjectIdCallback.
     */
    public static void loadAccountInfo(final HomeSeeMoreFragment fragment, String writerAccount) {
        final App app = fragment.app;
        OkHttpTask task = new OkHttpTask(App.currentActivity, new FanRequestParams(writerAccount), 0);
        task.resultCallback = new ProjectIdCallback(fragment);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://api.example/dcstore/AccountData"});

    }

    /**
     * Same endpoint as loadAccountInfo, but parameters come from AccountParams2 and the reply goes
     * to HomeSeeMoreCallback.
     */
    public static void loadAccountData(final HomeSeeMoreFragment fragment, final Context context) {
        final App app = fragment.app;
        OkHttpTask task = new OkHttpTask(App.currentActivity, new AccountParams2(fragment), 0);
        task.resultCallback = new HomeSeeMoreCallback(fragment, context);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://api.example/dcstore/AccountData"});

    }

    /**
     * Static and given the page type, so the current page event is recorded under whatever type
     * the caller passes; createView passes s_pageType.
     */
    public static void reportGa4ScrView(
            MainActivity activity, String subTitle, String channelName,
            PageType pageType) {
        // subTitle is checked before channelName, and either null logs and returns without
        // tracking.
        if (subTitle == null) {
            AppLogger.warn("HomeSeeMore.ga4ScrViewRcmd(): rcmdName == null");
            return;
        }
        if (channelName == null) {
            AppLogger.warn("HomeSeeMore.ga4ScrViewRcmd(): channelName == null");
            return;
        }
        // Example: subTitle "S" and channelName "C" fill the template with "S" before "C", and the
        // title becomes "0," plus the recommend label and "S".
        String name = "市集/主推 - [recommendName]/[channelName]";
        name = StringUtils.replace(name, "[recommendName]", subTitle);
        name = StringUtils.replace(name, "[channelName]", channelName);
        final String path = Analytics2.channelCode(channelName);
        final String title = "0,主推 - " + subTitle;
        AnalyticsEvent base = Analytics2.prevScrPara;
        final AnalyticsParams params = new AnalyticsParams(path, title);
        final AnalyticsEvent event = new AnalyticsEvent(
                name, "marketing_event", Analytics2.SITE, "Bookstall_channel_Android", params);
        activity.applyDefaultParams(event);
        activity.trackScreen(event);
        PageType.setCurrentPageEvent(activity.app, pageType, event);
    }

}
