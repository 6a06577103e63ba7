/*
 * Runs the roles screen. createView inflates the layout and blocks taps. onActivityCreated
 * installs app.pageHandler, calls init and initHandler, and schedules a task that re-enables taps.
 * init binds the views, sizes the status bar spacer and reports a screen view. setupRecyclerView
 * shows app.shownRoles and adds a scroll listener that reacts when the last row comes into view.
 * The click handlers share app.clickEnabled and app.clickCount so that only the first tap in a
 * window acts. Each network action shows the mask and loading view, then starts an OkHttpTask
 * whose callback handles the reply.
 */
package app.ui;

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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.project.ProjectInfo;
import app.tracking.AnalyticsEvent;
import app.tracking.Analytics2;
import app.tracking.AnalyticsParams;
import app.log.AppLogger;
import app.model.PageType;
import app.net.OkHttpTask;
import app.tracking.AnalyticsParam;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;

import org.json.JSONException;

/**
 * Roles screen for the current book. It shows app.roleList in a list and wires the relation chart,
 * group list and back actions.
 */
public class EditorRolesFragment extends BaseFragment<MainActivity> {
    /**
     * The page type this screen passes to reportScreenView.
     */
    public static final PageType ROLES_PAGE = PageType.EditorCreativeToolsRoles;
    public App app;
    public View rootView;
    public ImageView backButton, searchButton;
    public TextView relationChartButton;
    public RelativeLayout emptyLayout, addDataLayout;
    public RecyclerView recyclerView;
    public EditorRoleAdapter rolesAdapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Gate for the scroll listener. It is false while a load step runs and goes back to true 200
     * ms later.
     */
    public Boolean loadingMore = true;
    /**
     * Updated on every scroll and compared with the item count when scrolling stops.
     */
    public int lastVisiblePosition = 0;
    /**
     * Kept so that setupRecyclerView can remove the previous listener, since init can run again
     * from the 1001 message.
     */
    private RecyclerView.OnScrollListener rolesScrollListener;
    /**
     * Set to Analytics2.prevScrPara when the relation chart is opened.
     */
    public AnalyticsEvent writerEvent;

    @Override
    public final View createView(BaseActivity activity, LayoutInflater inflater, ViewGroup container) {
        MainActivity act = (MainActivity) activity;
        rootView = inflater.inflate(R.layout.fragment_editorcreativetoolsroles, container, false);
        app = act.app;
        // Taps stay blocked until the delayed task in onActivityCreated or a 1001 message
        // re-enables them.
        app.clickEnabled = false;
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Message 1001 hides the loading view, re-enables taps and rebuilds the screen by
            // running init and initHandler again.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1001) {
                        app.loadingView.setVisibility(View.GONE);
                        app.clickEnabled = true;
                        init();
                        initHandler();
                        app.resetState();
                    }
                }
            };
            // Stored on app so that a 1001 message sent through app.pageHandler reaches this
            // screen.
            app.pageHandler = handler;
            init();
            initHandler();

            // After app.clickDelay, taps are re-enabled and the tap counter is reset, so the
            // next tap counts as the first.
            Handler handler2 = new Handler();
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    app.clickEnabled = true;
                    app.clickCount = 0;
                    app.resetState();
                }
            }, app.clickDelay);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("EditCreToolRole", "onActivityCreated Exception");
        }
    }

    /**
     * Runs on first creation and again on each 1001 message, so every view lookup and listener
     * here is set afresh each time.
     */
    public final void init() {
        App.currentPage = PageType.EditorCreativeToolsRoles;
        app.bottomView.setVisibility(View.GONE);

        //取得status bar的高度
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The spacer gets exactly the status bar's height, so the content starts below the bar.
        int statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
        FrameLayout EditorCreativeToolsRoles_statusbar = rootView.findViewById(R.id.EditorCreativeToolsRoles_statusbar);
        RelativeLayout.LayoutParams statusbarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);

        EditorCreativeToolsRoles_statusbar.setLayoutParams(statusbarParams);
        App.setupStatusBar(getActivity());
        SwipeBackLayout_V1 swipeBackLayout_v1 = (SwipeBackLayout_V1)rootView.findViewById(R.id.base_v1);
        swipeBackLayout_v1.attach(App.currentActivity);
        // Storing the mask and its progress bar on app makes the shared app.maskLayout refer to
        // this screen's mask.
        app.maskLayout = (RelativeLayout)rootView.findViewById(R.id.EditorCreativeToolsRoles_Mask);
        app.maskLayout.setOnClickListener(new MaskClickListener());
        app.maskProgressBar = (ProgressBar)rootView.findViewById(R.id.EditorCreativeToolsRoles_Mask_progressbar);
        backButton = (ImageView)rootView.findViewById(R.id.EditorCreativeToolsRoles_TopLayout_back);
        App.setTouchFeedback(backButton);
        searchButton = (ImageView)rootView.findViewById(R.id.EditorCreativeToolsRoles_TopLayout_search);
        relationChartButton = (TextView)rootView.findViewById(R.id.EditorCreativeToolsRoles_TopLayout_SettingRelationChart);
        int textColor = getActivity().getResources().getColor(R.color.orange);
        relationChartButton.setTextColor(textColor);
        relationChartButton.setVisibility(View.VISIBLE);
        emptyLayout = (RelativeLayout)rootView.findViewById(R.id.EditorCreativeToolsRoles_EmptyLayout);
        // Points the shared app.emptyLayout at this screen's empty view.
        app.emptyLayout = emptyLayout;
        addDataLayout = (RelativeLayout)rootView.findViewById(R.id.EditorCreativeToolsRoles_AddData_layout);
        // A negated, rounded 25 dp. At density 2.0 this is -50 px. translationY is absolute, so
        // repeated calls to init keep the layout 25 dp up.
        float offset = (float) - Math.round(App.dpToPx(getContext(),25) );
        addDataLayout.animate().translationY( offset ).setDuration(10);
        addDataLayout.setVisibility(View.VISIBLE);
        recyclerView = rootView.findViewById(R.id.EditorCreativeToolsRoles_recycler);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.EditorCreativeToolsRoles_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange));
        // Pull-to-refresh is turned off, so the refresh listener set in setupRecyclerView only
        // runs if something enables it.
        refreshLayout.setEnabled(false);
        // The empty view starts shown when roleList is empty. setupRecyclerView hides it if the
        // adapter has rows.
        if (app.roleList.length() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        setupRecyclerView();
        // Reports a screen view whose path RolesScreenPath builds from the book name.
        reportScreenView(this,
                new RolesScreenPath(),
                ROLES_PAGE
        );
    }
    /**
     * Builds the adapter, the layout manager, the scroll listener and the refresh handler. Any
     * exception is printed, and the remaining setup steps are skipped.
     */
    public final void setupRecyclerView() {
        try {
            // Java assignment copies the reference, so shownRoles and roleList now name the same
            // JSONArray, and a put on either one shows in both.
            app.shownRoles = app.roleList;
            rolesAdapter = new EditorRoleAdapter(getActivity(), getActivity());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            linearLayoutManager.setAutoMeasureEnabled(true);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(rolesAdapter);
            // Hides the empty view once the adapter has rows.
            if (rolesAdapter.getItemCount() > 0 && emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
            }

            // Fewer than 10 rows means the first page is not full, so loading more is marked done.
            // For example, 7 roles set state 996, and the scroll listener then ignores the end of
            // the list.
            if (rolesAdapter.getItemCount() < 10) {
                // 996: nothing more to load
                rolesAdapter.loadState = 996;
                rolesAdapter.notifyDataSetChanged();
            }
            // Without this removal, each repeated setup would stack another listener on the same
            // RecyclerView.
            if (rolesScrollListener != null) {
                recyclerView.removeOnScrollListener(rolesScrollListener);
            }
            rolesScrollListener = new RecyclerView.OnScrollListener() {
                //RecyclerView 捲動事件
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Loading starts only when the gate is open, the adapter is not marked done
                    // (996), scrolling has stopped and the last visible position is the last item.
                    // For example, with 20 items, position 19 triggers it.
                    if (loadingMore) {
                        if (rolesAdapter.loadState != 996) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == rolesAdapter.getItemCount()) {
                                Log.d("search", "監聽到移動準備載入");
                                // Closes the gate and shows the loading state before any entries
                                // are copied.
                                loadingMore = false;
                                // 998: loading
                                rolesAdapter.loadState = 998;
                                rolesAdapter.notifyDataSetChanged();
                                try {
                                    // There are three cases, based on how many roleList entries
                                    // lie beyond shownRoles. Ten or more copies the next ten: with
                                    // 35 against 20, indices 20 to 29 are copied. One to nine
                                    // copies the rest. None marks loading done.
                                    int count = 10;
                                    if (app.roleList.length() - app.shownRoles.length() >= count) {
                                        // end is fixed before the loop because each put grows
                                        // shownRoles.length().
                                        int end = app.shownRoles.length() + count;
                                        for (int i = app.shownRoles.length(); i < end; i++) {
                                            app.shownRoles.put(app.roleList.getJSONObject(i));
                                        }
                                        refreshLayout.setRefreshing(false);
                                        rolesAdapter.parseRoles(true, false, 0);
                                    } else if (app.roleList.length() - app.shownRoles.length() < count && app.roleList.length() != app.shownRoles.length()) {
                                        for (int i = app.shownRoles.length(); i < app.roleList.length(); i++) {
                                            app.shownRoles.put(app.roleList.getJSONObject(i));
                                        }
                                        refreshLayout.setRefreshing(false);
                                        rolesAdapter.parseRoles(true, false, 0);
                                    } else {
                                        rolesAdapter.loadState = 996;
                                        rolesAdapter.notifyDataSetChanged();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Reopens the gate 200 ms later, even after a JSONException, so an
                                // idle event right after a load does not start another one.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingMore = true;
                                    }
                                }, 200);
                            }
                        }
                    }
                }

                @Override
                //RecyclerView 捲動事件
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // With no rows this is -1 (NO_POSITION), and -1 + 1 then matches an item count
                    // of 0 in the check above.
                    int pos = linearLayoutManager.findLastVisibleItemPosition();
                    lastVisiblePosition = pos;
                }
            };
            recyclerView.addOnScrollListener(rolesScrollListener);

            rolesAdapter.selectListener = new RoleSelectHandler(this);
            // Requests the role list for app.projectId again. RoleListCallback handles the
            // reply.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Shows the loading state, then requests the role list using the project id as
                    // a string. SelectProjectParams supplies the form fields.
                    rolesAdapter.loadState = 998;
                    rolesAdapter.notifyDataSetChanged();
                    getContext();
                    String pageId = app.projectId + "";
                    OkHttpTask httpTask = new OkHttpTask(App.currentActivity, new SelectProjectParams(EditorRolesFragment.this, pageId), 0);
                    httpTask.resultCallback = new RoleListCallback(EditorRolesFragment.this);
                    httpTask.setStatusCode("0");
                    httpTask.cookie = app.cookie;
                    String[] strArray = {"https://api.example/store/Role"};
                    // AsyncTask's thread pool lets this request run alongside others instead of
                    // queuing on the serial executor.
                    httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strArray);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Wires the top-bar, empty-state and add buttons. It must run after init, which looks up the
     * views used here.
     */
    public final void initHandler() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap while taps are enabled acts. A quick second tap only raises
                // clickCount, and clickCount is not reset on this path.
                app.clickCount++;
                if (app.clickEnabled && app.clickCount == 1) {
                    app.clickEnabled = false;
                    // Going back waits app.clickDelay. Taps are re-enabled just before
                    // onBackPressed runs.
                    KeyboardAndTextHelpers.hideKeyboardAndNewHandler(rootView, (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE), 0).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            app.clickEnabled = true;
                            if (getActivity() != null) getActivity().onBackPressed();
                        }
                    }, app.clickDelay);
                }
            }
        });
        searchButton.setOnClickListener(new SearchClickListener());
        relationChartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.clickCount++;

                if (app.clickEnabled && app.clickCount == 1) {
                    app.clickEnabled = false;
                    // The relation chart needs at least two shown roles. With fewer, a toast is
                    // shown and the tap state is reset, so the next tap counts again.
                    if (app.shownRoles.length() >= 2) {
                        //開啟loading
                        app.maskLayout.setVisibility(View.VISIBLE);
                        app.loadingView.setVisibility(View.VISIBLE);

                        getContext();
                        String pageId = app.projectId + "";
                        // Requests the chart data for the project, and ChartOptionResponseListener
                        // handles the reply.
                        OkHttpTask task = new OkHttpTask(App.currentActivity, new EchartParams(EditorRolesFragment.this, pageId), 0);
                        task.resultCallback = new ChartOptionResponseListener(EditorRolesFragment.this);
                        task.setStatusCode("0");
                        task.cookie = app.cookie;
                        String[] strArray = {"https://api.example/store/Relation"};
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strArray);

                        BookRelationPathResolver resolver = new BookRelationPathResolver();
                        // Captures Analytics2.prevScrPara before the relation-chart screen view is
                        // reported through BookRelationPathResolver.
                        writerEvent = Analytics2.prevScrPara;
                        reportScreenView(EditorRolesFragment.this, resolver, ROLES_PAGE);
                    } else {
                        app.showToast("請先建立2個以上的角色");
                        app.clickEnabled = true;
                        app.clickCount = 0;
                    }
                }
            }
        });

        // Both the empty state and the add button clear app.editingRole before the group list is
        // fetched.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("EditCreToolRole", "onClick --> 無資料時顯示 ");
                app.maskLayout.setVisibility(View.VISIBLE);
                app.loadingView.setVisibility(View.VISIBLE);
                app.editingRole = null;
                getContext();
                EditorRolesFragment.loadGroupList(EditorRolesFragment.this);
            }
        });

        addDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.maskLayout.setVisibility(View.VISIBLE);
                app.loadingView.setVisibility(View.VISIBLE);
                app.editingRole = null;
                getContext();
                EditorRolesFragment.loadGroupList(EditorRolesFragment.this);
            }
        });
    }
    /**
     * Posts a group-list request with ProjectListParams and the fragment's app.cookie, and
     * RoleListCallback2 handles the reply. Both callers show the mask and loading view first.
     */
    public static void loadGroupList(EditorRolesFragment fragment) {
        OkHttpTask task = new OkHttpTask(App.currentActivity, new ProjectListParams(fragment), 0);
        task.resultCallback = new RoleListCallback2(fragment);
        task.setStatusCode("0");
        task.cookie = fragment.app.cookie;
        String[] strArray = new String[1];
        strArray[0] = "https://api.example/store/Group";
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strArray);
    }

    /**
     * Builds a writer_event for the current book. The title provider turns the book name into the
     * screen name, and the book title and author go as extra parameters. If the fragment has no
     * host activity, it only logs and returns.
     */
    public static void reportScreenView(
            BaseFragment<MainActivity> fragment,
            RoleTitleProvider roleTitleProvider,
            PageType pageType
    ) {
        BaseActivity act = (MainActivity)fragment.getHostActivity();
        if (act == null) {
            AppLogger.log("EditorCreativeToolsRoles.ga4ScrView(): act == null");
            return;
        }

        ProjectInfo book = new ProjectInfo(
                act.app.currentBook
        );

        // The book name is used for both the screen path and the book_title parameter.
        String bookId = book.bookName();
        String screenName = roleTitleProvider.get(bookId);
        AnalyticsParams commonParameters = new AnalyticsParams(
                "app_writer",
                "0,創作工具"
        );
        AnalyticsEvent writerEvent = new AnalyticsEvent(
                screenName,
                "writer_event",
                Analytics2.SITE,
                "StoryNest_channel_Android",
                commonParameters
        );
        AnalyticsParam bookTitleParam = new AnalyticsParam(
                "book_title",
                bookId
        );
        AnalyticsParam contentAuthorParam = new AnalyticsParam(
                "content_author",
                book.authorName()
        );

        // Default parameters are applied before tracking, and the event is then stored as the
        // current page event for pageType.
        act.applyDefaultParams(writerEvent);
        act.trackScreenWithParams(writerEvent, bookTitleParam, contentAuthorParam);
        PageType.setCurrentPageEvent(
                act.app,
                pageType,
                writerEvent
        );
    }

    /**
     * Turns a book title into a screen path for reportScreenView.
     */
    public interface RoleTitleProvider {
        String get(String bookTitle);
    }

    /**
     * Setting a listener makes the mask clickable, so taps on it are consumed instead of reaching
     * the views behind it.
     */
    public final class MaskClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

    public final class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }
}
