/*
 * Builds a screen for editing a book's chapter list. onCreateView inflates the layout and blocks
 * clicks, and onActivityCreated stores a message handler in app.pageHandler, then calls init and
 * initHandler. init finds the views, and its final step, setupAdapter, installs a two-column grid
 * adapter with drag support for content types "1" to "3". A receiver registered in onResume
 * rebuilds the adapter when a matching broadcast arrives, and onDestroyView unregisters it. Static
 * request methods pick an endpoint by app.editorContentType and run an OkHttpTask with app.cookie
 * on the thread pool, handing the result to a callback object.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.net.OkHttpTask;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

/**
 * Fragment for editing a book's chapter list. The layout, the adapter and the request URLs all
 * depend on app.editorContentType.
 */
public class EditBookInfoFragment extends Fragment
{
    /**
     * Set in onCreateView from the hosting activity; click state, loading views, cookie and
     * content type are all read and written through it.
     */
    public App app;
    /**
     * init looks up every child view from this root, so onCreateView must run before init.
     */
    public View rootView;
    public CollapsingToolbarLayout collapsingToolbar;
    public RecyclerView recyclerView;
    /**
     * Replaced on each setupAdapter call for types "1" to "3" and also published as
     * app.chapterAdapter for other code.
     */
    public BookChapterAdapter2 adapter;
    public RelativeLayout addBookLayout;
    public RelativeLayout extendedFabLayout;
    public ExtendedFloatingActionButton extendedFab;
    public NestedScrollView nestedScrollView; //捲動的容器
    //目前註冊中的廣播接收器
    private UpdateReceiver updateReceiver;
    //目前掛在列表上的拖曳處理器
    private ItemTouchHelper touchHelper;

    public static final int defaultIndex=0;
    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            Bundle savedInstanceState)
    {
            Activity activity = getActivity();
            rootView = inflater.inflate(R.layout.fragment_editor_bookinformationchapter, container, false);
            app = (App) activity.getApplication();
            // Clicks stay blocked until the delayed runnable in onActivityCreated or message 1001
            // sets this back to true.
            app.clickEnabled = false;
            return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Handler creation and the first init pass share this try; an exception here is printed
        // and logged, and the later steps are skipped.
        try
        {
            // Other code can send message 1001 through app.pageHandler. It hides the initial
            // loading view, re-enables clicks and rebuilds the views, adapter and listeners.
            Handler handler = new Handler()
            {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1001)
                    {
                        app.loadingView.setVisibility(View.GONE);
                        app.clickEnabled = true;
                        // init must come first because initHandler attaches listeners to the views
                        // that init looks up.
                        init();
                        initHandler();
                    }
                }
            };
            // Stores the handler on the shared app object so other code can message this fragment;
            // any handler stored earlier is overwritten.
            app.pageHandler = handler;
            init();
            initHandler();
            // Runs on the calling thread's looper after app.clickDelay milliseconds, so clicks are
            // restored and clickCount reset to 0 even if message 1001 never arrives.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //延遲後重設點擊狀態
                    app.clickEnabled = true;
                    app.clickCount = 0;
                }
            }, app.clickDelay);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Log.d("EditBookInfoChap", "onActivityCreated Exception");
        }
    }

    public final void init()
    {
        collapsingToolbar = (CollapsingToolbarLayout)rootView.findViewById(R.id.editorbookinformationchapter_collapsing_toolbar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.editorbookinformationchapter_recyclerView);
        // This linear manager is replaced by a staggered grid in setupAdapter for types "1" to
        // "3"; for other types it stays in place.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        //設固定大小
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, the enclosing NestedScrollView drives scrolling instead of
        // the list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);

        addBookLayout = (RelativeLayout) rootView.findViewById(R.id.editorbookinformationchapter_addbook_layout);
        // translationYBy is relative, so each init call shifts the layout up by another 25dp
        // converted to pixels; for example, init plus a later message 1001 gives a 50dp shift in
        // total.
        addBookLayout.animate().translationYBy(-Math.round(App.dpToPx(getContext(), 25f))).setDuration(10);
        addBookLayout.setVisibility(View.VISIBLE);
        // The layout ends up GONE after init, so its click listener only matters if other code
        // makes it visible.
        addBookLayout.setVisibility(View.GONE);

        extendedFabLayout = (RelativeLayout) rootView.findViewById(R.id.editorbookinformationchapter_extendedFloatingActionButton_layout);
        extendedFab = (ExtendedFloatingActionButton) rootView.findViewById(R.id.editorbookinformationchapter_extendedFloatingActionButton);

        nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.editorbookinformationchapter_nestedScrollView);

        // setupAdapter uses recyclerView, so it must run after the lookups above.
        setupAdapter();
    }

    public final void setupAdapter()
    {
        // Cases "1", "2" and "3" perform the same steps; "4" or any other value keeps the previous
        // adapter, layout manager and touch helper.
        try
        {
            //依來源設定章節列表
            switch (app.editorContentType)
            {
                case "1":
                    adapter = new BookChapterAdapter2(App.currentActivity);
                    app.chapterAdapter = adapter;
                    // Two columns with vertical scrolling.
                    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(staggeredGridLayoutManager);
                    recyclerView.setAdapter(adapter);
                    // The callback wraps the new adapter, so drag and swipe act on the list that
                    // was just installed.
                    ItemTouchCallback callback = new ItemTouchCallback(adapter);
                    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                    // Detaching the old helper first means only one helper is ever attached to the
                    // list when setupAdapter runs again from the receiver or from message 1001.
                    if (touchHelper != null) touchHelper.attachToRecyclerView(null);
                    touchHelper = itemTouchHelper;
                    itemTouchHelper.attachToRecyclerView(recyclerView);
                    break;
                case "2":
                    adapter = new BookChapterAdapter2(App.currentActivity);
                    app.chapterAdapter = adapter;
                    StaggeredGridLayoutManager staggeredGridLayoutManager2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(staggeredGridLayoutManager2);
                    recyclerView.setAdapter(adapter);
                    ItemTouchCallback callback2 = new ItemTouchCallback(adapter);
                    ItemTouchHelper itemTouchHelper2 = new ItemTouchHelper(callback2);
                    if (touchHelper != null) touchHelper.attachToRecyclerView(null);
                    touchHelper = itemTouchHelper2;
                    itemTouchHelper2.attachToRecyclerView(recyclerView);
                    break;
                case "3":
                    adapter = new BookChapterAdapter2(App.currentActivity);
                    app.chapterAdapter = adapter;
                    StaggeredGridLayoutManager staggeredGridLayoutManager3 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(staggeredGridLayoutManager3);
                    recyclerView.setAdapter(adapter);
                    ItemTouchCallback callback3 = new ItemTouchCallback(adapter);
                    ItemTouchHelper itemTouchHelper3 = new ItemTouchHelper(callback3);
                    if (touchHelper != null) touchHelper.attachToRecyclerView(null);
                    touchHelper = itemTouchHelper3;
                    itemTouchHelper3.attachToRecyclerView(recyclerView);
                    break;
                case "4":

                    break;

            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * setOnClickListener replaces an earlier listener, so calling this again after message 1001
     * does not stack duplicate listeners.
     */
    public final void initHandler()
    {
        //新增書籍按鈕事件
        addBookLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Only shows the mask and loading view; hiding them again is left to other code.
                app.maskLayout.setVisibility(View.VISIBLE);
                app.loadingView.setVisibility(View.VISIBLE);
            }
        });

        //浮動按鈕外框點擊事件
        extendedFabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The FAB and its surrounding layout share this action: cover the screen, show
                // loading, then send the edit request.
                app.maskLayout.setVisibility(View.VISIBLE);
                app.loadingView.setVisibility(View.VISIBLE);
                requestEditArticle(EditBookInfoFragment.this);
            }
        });

        //浮動按鈕點擊事件
        extendedFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                app.maskLayout.setVisibility(View.VISIBLE);
                app.loadingView.setVisibility(View.VISIBLE);
                requestEditArticle(EditBookInfoFragment.this);
            }
        });

        //滑動事件
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Any scroll change, in either direction, expands the FAB again.
                extendedFab.extend();
            }
        });

        //收合框框
        collapsingToolbar.setOnClickListener(new ChapterAddClickListener());

    }

    @Override
    public final void onResume() {
        super.onResume();

        // The receiver listens for this single action string.
        IntentFilter intentFilter = new IntentFilter("EditorBookInformationChapter_updata");
        intentFilter.addAction("EditorBookInformationChapter_updata");
        // The null check stops a second registration when onResume repeats; onDestroyView clears
        // the field, so a new view lifecycle registers again.
        if (updateReceiver == null)
        {
            updateReceiver = new UpdateReceiver();
            getContext().registerReceiver(updateReceiver, intentFilter);
        }
    }

    //收到廣播資料的類別
    public final class UpdateReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals("EditorBookInformationChapter_updata"))
            {
                String updata = intent.getStringExtra("EditorBookInformationChapterAdaoter");
                // A non-null extra is the only trigger for a rebuild; its value is not otherwise
                // read.
                if(updata != null)
                {
                    // A receiver registered without a handler runs on the main thread, so
                    // rebuilding the adapter and touch helper here touches views on the UI thread.
                    setupAdapter();
                }
            }
        }

    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();

        try
        {
            // A failed unregister calls app.resetState. The reference is cleared
            // either way.
            getContext().unregisterReceiver(updateReceiver);
        }
        catch (Exception ex)
        {
            app.resetState();
        }
        updateReceiver = null;

    }

    //編輯文章
    public static void requestEditArticle(final EditBookInfoFragment fragment)
    {
        // A content type outside "1" to "3" leaves this empty, and the task is still started with
        // the empty string.
        String APIAddressArticle ="";
        //依來源決定 API 位址
        switch (fragment.app.editorContentType)
        {
            case "1":
                APIAddressArticle = "https://books.example/dcstore/EditArticleNovel";
                break;
            case "2":
            case "3":
                APIAddressArticle = "https://books.example/dcstore/EditArticleBook";
                break;
        }

        // Request parameters come from PublishParams2 and the response goes to
        // EditBookInfoCallback2, and both receive this fragment.
        OkHttpTask task = new OkHttpTask(App.currentActivity, new PublishParams2(fragment), 0);
        task.resultCallback = new EditBookInfoCallback2(fragment);
        task.setStatusCode("0");
        task.cookie = fragment.app.cookie;
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of waiting
        // in the default serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{APIAddressArticle});
    }

    //取得BookChapter(章節)
    public static void requestChapterList(final EditBookInfoFragment fragment)
    {
        String APIAddressArticle = "";
        //依來源決定 API 位址
        switch (fragment.app.editorContentType)
        {
            case "1":
                APIAddressArticle = "https://books.example/dcstore/ShowArticleListNovel";
                break;
            case "2":
            case "3":
                APIAddressArticle = "https://books.example/dcstore/ShowArticleListBook";
                break;
        }
        // Same pattern as requestEditArticle, with different parameter and response classes and an
        // empty status code instead of "0".
        OkHttpTask task = new OkHttpTask(App.currentActivity, new ProjectAccountParams(fragment), 0);
        task.resultCallback = new EditBookChapterResponse(fragment);
        task.setStatusCode("");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{APIAddressArticle});
    }

    //取得文章
    public static void requestArticle(EditBookInfoFragment fragment, Context context)
    {
        String APIAddressArticle = "";
        //依來源決定 API 位址
        switch (fragment.app.editorContentType)
        {
            case "1":
                APIAddressArticle = "https://books.example/dcstore/ShowArticleNovel";
                break;
            case "2":
            case "3":
                APIAddressArticle = "https://books.example/dcstore/ShowArticleBook";
                break;
        }
        OkHttpTask task = new OkHttpTask(App.currentActivity, new ArticleParamsBuilder(fragment), 0);
        // Unlike the other two requests, this one also passes a caller-supplied context on to the
        // response handler.
        task.resultCallback = new ArticleSaveResponseHandler(fragment, context);
        task.setStatusCode("0");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{APIAddressArticle});
    }

}
