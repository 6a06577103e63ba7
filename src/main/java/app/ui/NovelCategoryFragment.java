/*
 * Shows the editor novel category page for the content type given in the "contenttype" argument.
 * onCreateView inflates the layout, caches the App and turns clicks off. onActivityCreated runs
 * init for page id, status bar spacing, window flags and swipe-back, then initHandler for the back
 * button and the list. It also registers app.pageHandler so that message 1001 repeats both. A
 * delayed runnable turns clicks back on after app.clickDelay.
 */
package app.ui;

import app.navigation.BundleAndLogHelpers;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;

import app.model.PageType;

public class NovelCategoryFragment extends Fragment {
    public App app;
    public View rootView;
    public FrameLayout statusBar;
    public ImageView backButton;
    public RecyclerView recycler;
    public String contentType;

    /**
     * Needs rootView and app, which are set in onCreateView; it reads views from rootView and
     * changes the activity's window.
     */
    public final void init() {
        PageType page = PageType.EditorNovelCategory;
        App.currentPage = page;
        this.app.bottomView.setVisibility(View.GONE);
        // The platform's status_bar_height dimen sets the height of the spacer FrameLayout, so the
        // page content begins below the bar.
        int statusRes = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = getActivity().getResources().getDimensionPixelSize(statusRes);
        this.statusBar = (FrameLayout) this.rootView.findViewById(R.id.EditorNovelCategory_statusbar);
        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight);
        this.statusBar.setLayoutParams(statusParams);
        Window window = getActivity().getWindow();
        // These window changes apply to the whole activity, not just this fragment, and remain
        // until other code changes them.
        window.clearFlags(67108864);
        window.getDecorView().setSystemUiVisibility(1280);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(0);
        ((SwipeBackLayout_V1) this.rootView.findViewById(R.id.base_v1)).attach(App.currentActivity);
        this.backButton = (ImageView) this.rootView.findViewById(R.id.EditorNovelCategory_TopLayout_back);
        App.setTouchFeedback(this.backButton);
    }

    /**
     * Must run after init, since it sets a listener on the backButton that init finds.
     */
    public final void initHandler() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Log.e("EditorNovelCategory", "onClick --> 左上角返回 ");
                App app = NovelCategoryFragment.this.app;
                // clickCount counts every tap since the last reset. Only the tap that makes it 1
                // while clickEnabled is true goes back, so a double tap triggers one back press.
                int n = app.clickCount + 1;
                app.clickCount = n;
                if (app.clickEnabled && n == 1) {
                    ((MainActivity) NovelCategoryFragment.this.getActivity()).onBackPressed();
                }
            }
        });
        this.recycler = (RecyclerView) this.rootView.findViewById(R.id.EditorNovelCategoryM_recycler);
        // A vertical StaggeredGridLayoutManager with one span lays the items out as a single
        // column.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        this.recycler.setHasFixedSize(true);
        this.recycler.setNestedScrollingEnabled(false);
        this.recycler.setLayoutManager(gridLayoutManager);
        // The adapter receives the content type and the app.categoryMap entry stored under that
        // same key.
        this.recycler.setAdapter(new EditorCategoryAdapter(getActivity(), getContext(), this.contentType, this.app.categoryMap.get(this.contentType)));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // app.pageHandler is held by App, so this fragment replaces whatever handler was
            // registered before it; 1001 also hides the loading view and enables clicks.
            this.app.pageHandler = new Handler() {
                @Override
                public final void handleMessage(Message msg) {
                    if (msg.what == 1001) {
                        NovelCategoryFragment.this.app.loadingView.setVisibility(View.GONE);
                        NovelCategoryFragment.this.app.clickEnabled = true;
                        NovelCategoryFragment.this.init();
                        NovelCategoryFragment.this.initHandler();
                        NovelCategoryFragment.this.app.resetState();
                    }
                }
            };
            // init must come first because initHandler uses the views it looks up.
            init();
            initHandler();
            // After app.clickDelay ms, clicks are turned on and clickCount is reset. resetState is
            // called once then and again after a second app.clickDelay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    App app = NovelCategoryFragment.this.app;
                    app.clickEnabled = true;
                    app.clickCount = 0;
                    app.resetState();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            NovelCategoryFragment.this.app.resetState();
                        }
                    }, NovelCategoryFragment.this.app.clickDelay);
                }
            }, this.app.clickDelay);
        } catch (Exception e2) {
            // An exception from init or initHandler skips scheduling the delayed runnable, so
            // clicks stay off until a 1001 message arrives.
            e2.printStackTrace();
            Log.d("EditorNovelCategory", "onActivityCreated Exception");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_editornovelcategory, container, false);
        // App is the activity's Application object cast to App; each later step reads shared state
        // from it.
        this.app = (App) getActivity().getApplication();
        // Clicks stay off from here until the delayed runnable or a 1001 message turns them on.
        this.app.clickEnabled = false;
        // The fragment must be created with arguments; without them getArguments() returns null
        // and this line throws.
        this.contentType = getArguments().getString("contenttype");
        BundleAndLogHelpers.appendAndLog(new StringBuilder("20190528 : "), this.contentType, "EditorNovelCategory");
        return this.rootView;
    }
}
