/*
 * Shows a content type's category list inside a swipe-back page and sends a screen-view event when
 * the view is created. createView reads contenttype from the arguments and clears app.ready.
 * onActivityCreated then calls init to bind views and size the status-bar spacer, and initHandler
 * to wire the back button and the category RecyclerView. Back navigation works once app.ready is
 * set, either by message 1001 on app.pageHandler or by a runnable that runs after app.clickDelay.
 * Three load methods each post the same store-product request, each with a different parameter
 * provider and result callback.
 */
package app.ui;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.log.AppLogger;
import app.model.PageType;
import app.net.OkHttpTask;
import app.tracking.Analytics2;
import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsParams;
import app.util.StringUtils;

public class NovelCategoryMainFragment extends BaseFragment<MainActivity> {
    public ImageView backButton;

    public View rootView;
    public App app;
    /**
     * Set from the arguments in createView; initHandler looks it up in app.categoryMap.
     */
    public String contentType = null;

    /**
     * Posts the form from CategoryListParams to ShowStoreProductList on the thread
     * pool. fragment.app must already be set, because its cookie is read.
     */
    public static void loadStoreProducts(final Context context, final NovelCategoryMainFragment fragment, final String value, final String value2, final String value3, final String value4) {
        // The task gets App.currentActivity, while the context argument only reaches the result
        // handler.
        Activity activity = App.currentActivity;
        final CategoryListParams paramProvider = new CategoryListParams(fragment, value);
        OkHttpTask okHttpTask = new OkHttpTask(activity, paramProvider, 0);
        final ListResponseHandler novelCategoryMainFragmentListResponseHandler = new ListResponseHandler(context, fragment, value, value2, value3, value4);
        okHttpTask.resultCallback = novelCategoryMainFragmentListResponseHandler;
        okHttpTask.setStatusCode("0");
        // The cookie is read when the request is built, so a later change to app.cookie does not
        // affect this task.
        final String sessionCookie = fragment.app.cookie;
        okHttpTask.cookie = sessionCookie;
        final String[] urls = {"https://store.example/dcstore/ShowStoreProductList"};
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls);
    }

    /**
     * This is the same request with CategoryParamsProvider. The handler receives value3, value4, value,
     * value2 in that order, unlike loadStoreProducts.
     */
    public static void loadStoreProductsByOrder(final Context context, final NovelCategoryMainFragment fragment, final String value, final String value2, final String value3, final String value4) {
        Activity activity = App.currentActivity;
        final CategoryParamsProvider paramProvider = new CategoryParamsProvider(fragment, value);
        OkHttpTask okHttpTask = new OkHttpTask(activity, paramProvider, 0);
        final CategoryListCallback novelCategoryMainFragmentListResponseHandler2 = new CategoryListCallback(context, fragment, value3, value4, value, value2);
        okHttpTask.resultCallback = novelCategoryMainFragmentListResponseHandler2;
        okHttpTask.setStatusCode("0");
        final String sessionCookie = fragment.app.cookie;
        okHttpTask.cookie = sessionCookie;
        final String[] urls = {"https://store.example/dcstore/ShowStoreProductList"};
        okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls);
    }

    public static void sendChannelScreenView(final MainActivity activity, final String channelName, final PageType pageType) {
        // A null channel name skips the event entirely and only writes a log entry.
        if (channelName == null) {
            AppLogger.log("NovelCategoryMain.ga4ScrView(): channelName == null");
            return;
        }
        final App app = activity.app;
        AnalyticsEvent defaultEvent = Analytics2.prevScrPara;
        // Example: channelName "Novel" gives the event name "市集/分類一覽/Novel".
        String eventName = StringUtils.replace("市集/分類一覽/[channelName]", "[channelName]", channelName);
        String channelCode = Analytics2.channelCode(channelName);
        // The parameters pair the channel's code with a fixed "0,頻道分類一覽" label.
        AnalyticsParams params = new AnalyticsParams(channelCode, "0,頻道分類一覽");
        AnalyticsEvent finalEvent = new AnalyticsEvent(eventName,
                "cate_event", Analytics2.SITE,
                "DemoApp_channel_Android",
                params);
        // The event is tracked first, then passed to applyDefaultParams, then stored as the
        // current page event for pageType.
        activity.trackScreen(finalEvent);
        activity.applyDefaultParams(finalEvent);
        PageType.setCurrentPageEvent(app, pageType, finalEvent);
    }

    public final void loadProductsFromActivity(final Activity context, final String value, final String value2, final String value3, final String value4) {
        final Activity activity = App.currentActivity;
        final CategoryPageParams2 paramProvider = new CategoryPageParams2(this, value);
        // Same request as the static loaders, but built from this fragment's app; the context
        // parameter goes only to BookSaveCallback.
        OkHttpTask okHttpTask = new OkHttpTask(activity, paramProvider, 0);
        final BookSaveCallback novelCategoryMainFragmentListResponseHandler3 = new BookSaveCallback(context, this, value, value2, value3, value4);
        okHttpTask.resultCallback = novelCategoryMainFragmentListResponseHandler3;
        okHttpTask.setStatusCode("0");
        final String sessionCookie = this.app.cookie;
        okHttpTask.cookie = sessionCookie;
        final String[] urls = {"https://store.example/dcstore/ShowStoreProductList"};
        okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls);
    }

    @Override
    public final View createView(BaseActivity activity,
                                 LayoutInflater inflater,
                                 ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_novelcategorymain, container, false);
        // app comes from the host MainActivity and must be set before init, initHandler or any
        // loader runs.
        app = ((MainActivity) activity).app;
        // Clearing ready makes the back button ignore taps until message 1001 or the delayed
        // runnable sets it again.
        app.ready = false;
        // getArguments() must be non-null here; a missing contenttype key yields null.
        contentType = getArguments().getString("contenttype");
        String s = MainActivity.getContentTypeName(contentType);
        // If getContentTypeName returns null, sendChannelScreenView only logs it.
        sendChannelScreenView((MainActivity) activity,
                s,
                PageType.NovelCategoryMain);
        return rootView;
    }

    public final void init() {
        App.currentPage = PageType.NovelCategoryMain;
        app.bottomView.setVisibility(View.VISIBLE);

        // The spacer frame is sized to the platform's status bar height, looked up by resource
        // name in the android package.
        int resID = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = getActivity().getResources().getDimensionPixelSize(resID);
        ((FrameLayout) rootView.findViewById(R.id.NovelCategoryMain_statusbar)).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));

        App.setupStatusBar(getHostActivity());

        SwipeBackLayout_V1 swipeBackLayoutV1 = (SwipeBackLayout_V1) rootView.findViewById(R.id.base_v1);
        swipeBackLayoutV1.attach(App.currentActivity);

        //當是店內頁面 且當前有tab時
        int tabSize = app.fragmentManager.getBackStackEntryCount();
        if (App.currentPage == PageType.NovelCategoryStore && tabSize > 0) {
            //清空所有tab
            for (int i = 0; i < tabSize; i++) {
                int tabId = app.fragmentManager.getBackStackEntryAt(i).getId();
                app.fragmentManager.popBackStack(tabId, 0);
            }
        }

        app.maskLayout = (RelativeLayout) rootView.findViewById(R.id.NovelCategoryMain_Mask);
        // A click listener makes the mask clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        app.maskLayout.setOnClickListener(new NoOpClickListener());
        app.maskProgressBar = (ProgressBar) rootView.findViewById(R.id.NovelCategoryMain_Mask_progressbar);
        backButton = (ImageView) rootView.findViewById(R.id.NovelCategoryMain_TopLayout_back);
        App.setTouchFeedback(backButton);
    }

    public final void initHandler() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("NovelCategoryMain", "onClick --> 左上角返回 ");
                // Every tap counts, but only the tap that brings the count to exactly 1 while
                // ready goes back. Example: with count 0 and ready set, a tap goes back; a second
                // tap makes 2 and is ignored; the delayed runnable in onActivityCreated resets the
                // count to 0.
                app.backPressCount++;
                if (app.ready && app.backPressCount == 1) {
                    getActivity().onBackPressed();
                }
            }
        });

        //把adapter給recyclerView
        RecyclerView recyclerView_all = (RecyclerView) rootView.findViewById(R.id.NovelCategoryMainM_recycler);
        // A single span makes the staggered grid one vertical column.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView_all.setHasFixedSize(true);
        recyclerView_all.setNestedScrollingEnabled(false);
        recyclerView_all.setLayoutManager(staggeredGridLayoutManager);
        // The adapter shows categoryMap's entry for contentType, so that entry must exist
        // before this runs.
        recyclerView_all.setAdapter(new NovelCategoryAdapter(getActivity(), app.categoryMap.get(contentType)));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Message 1001 is the ready signal: it hides the loading views, sets ready, and runs
            // init and initHandler again, which rebinds the views and replaces the category
            // adapter.
            app.pageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1001:
                            app.loadingView.setVisibility(View.GONE);
                            app.ready = true;
                            init();
                            initHandler();
                            app.hideLoading();
                            break;
                    }
                }
            };

            // init and initHandler run immediately, before any 1001 message arrives, and the
            // loading indicator starts after them.
            init();
            initHandler();
            app.startLoading();
            // After app.clickDelay ms this enables back and resets the tap count, whether or not
            // message 1001 arrived.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    app.ready = true;
                    app.backPressCount = 0;
                    app.hideLoading();

                }
            }, app.clickDelay);
        } catch (Exception e) {
            // hideLoading also runs on failure, so the loading indicator is not left showing.
            e.printStackTrace();
            Log.d("NovelCategoryMain", "onActivityCreated Exception");
            app.hideLoading();
        }
    }
}
