/*
 * The member page fragment, with reader and writer tabs, a web view panel and analytics screen
 * reports. createView inflates the layout and raises the App flags. onActivityCreated stores a
 * Handler as app.pageHandler, then runs init, initHandler and initWebView in that order, and a
 * 1001 message reruns the same three. init wires views and the mask, initHandler sets the logout
 * clicks and tab listener and sends the account-data request, and initWebView sets up the WebView.
 * setupPager fills the ViewPager from app.userInfo with either one reader tab or reader and writer
 * tabs. Most shared state, such as the mask, web view, loading view and tab index, lives on the
 * App object.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.log.Logger2;
import app.model.PageType;
import app.net.OkHttpTask;
import app.tracking.Analytics2;
import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsParams;
import app.userinfo.UserInfoActivityFragment;
import app.userinfo.WriterInfoFragment;

import java.util.ArrayList;

public class UserInformationFragment extends BaseFragment<MainActivity> {
    public static final PageType userInfoType = PageType.UserInformation_v1;

    public static UserInformationFragment newInstance() {
        return new UserInformationFragment();
    }

    /**
     * Returns after only a log when the fragment has no host activity. Otherwise it builds the
     * event with fixed params and a fixed channel, applies the activity's defaults, tracks it, and
     * records it as the app's current page event for pageType.
     */
    public static void trackScreen(final BaseFragment<MainActivity> fragment, String screenName, String screenClass, PageType pageType) {
        MainActivity act = fragment.getHostActivity();
        if (act == null) {
            Logger2.log("UserInformation_v1.ga4ScrView(): act == null");
            return;
        }

        AnalyticsParams params = new AnalyticsParams("app_other", "0,會員");
        AnalyticsEvent event = new AnalyticsEvent(screenName, screenClass, Analytics2.SITE, "書城平台_channel_Android", params);

        act.applyDefaultParams(event);
        act.trackScreen(event);

        PageType.setCurrentPageEvent(act.app, pageType, event);
    }

    /**
     * A userTabIndex of 0 reports the reader screen, and any other value reports the writer
     * screen.
     */
    public void reportView() {
        String a;
        String cat;
        if (this.app.userTabIndex == 0) {
            //讀者
            cat = "member_event";
            a = "我的/讀者/主頁";
        } else {
            cat = "writer_event";
            a = "我的/作家/主頁";
        }

        trackScreen(this, a, cat, userInfoType);
    }

    public App app;
    public View view;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TextView logoutView, logoutTabView;
    public AnalyticsEvent eventData;
    /**
     * Lets the first selection of tab 0 restore the saved tab instead of being counted as a user
     * switch.
     */
    public Boolean firstSelect = true;
    /**
     * Kept so that initHandler can remove the old listener before adding a new one. Without that,
     * each rerun on message 1001 would stack another listener and report screens more than once.
     */
    private TabLayout.BaseOnTabSelectedListener tabListener;

    public UserInformationFragment() {
    }

    @Override
    public View createView(BaseActivity act, LayoutInflater inflater, ViewGroup container) {
        MainActivity a = (MainActivity) act;

        view = inflater.inflate(R.layout.fragment_userinformation_v1, container, false);
        this.app = a.app;

        // Stays false until a 1001 message or the delayed runnable in onActivityCreated sets it
        // true.
        app.pageReady = false;
        // A primaryFlag of "0" becomes "1". A secondaryFlag of "0" is raised only if primaryFlag
        // is then "1". For example, "0" and "0" become "1" and "1", while a primaryFlag of "2"
        // leaves both unchanged.
        if(app.primaryFlag.equals("0")) app.primaryFlag = "1";
        if(app.primaryFlag.equals("1") && app.secondaryFlag.equals("0")) app.secondaryFlag = "1";
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        app.webViewLayout = (LinearLayout) view.findViewById(R.id.userinformation_v1_webView_layout);


        FrameLayout userinformation_v1_webView_layout_statusbar = (FrameLayout)view.findViewById(R.id.userinformation_v1_webView_layout_statusbar);
        // The spacer is sized to the system status bar height, read from the platform's
        // status_bar_height dimension.
        int resourceId4Statusbar = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statuesbarHeight = getActivity().getResources().getDimensionPixelSize(resourceId4Statusbar);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statuesbarHeight);
        userinformation_v1_webView_layout_statusbar.setLayoutParams(params);
        ImageView userinformation_v1_webView_TopLayout_back = (ImageView) view.findViewById(R.id.userinformation_v1_webView_TopLayout_back);//在這裡取得back按鈕
        App.setTouchFeedback(userinformation_v1_webView_TopLayout_back);
        //返回鍵
        userinformation_v1_webView_TopLayout_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        app.webViewTitle = (TextView) view.findViewById(R.id.userinformation_v1_webView_TopLayout_title);
        //WebView
        WebView mWebView = (WebView) view.findViewById(R.id.userinformation_v1_webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setLoadsImagesAutomatically (true);
        // -1 is WebSettings.LOAD_DEFAULT.
        mWebView.getSettings().setCacheMode(-1);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // One dialog is created per initWebView call and reused for each load error, with its
        // title and message overwritten each time.
        final AlertDialog errorDialog = new AlertDialog.Builder(getActivity()).create();
        mWebView.setWebViewClient(new WebViewClient(){
            // Every link is loaded in this same WebView rather than handed to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                view.loadUrl(url);
                return true;
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
                Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();

                errorDialog.setTitle("Error");
                errorDialog.setMessage(description);
                errorDialog.setButton("OK", new DismissDialogListener());
                errorDialog.show();
            }
        });
        // Published on App so that other code can load pages into this view.
        app.webView = mWebView;

        app.resetState();
    }

    public void init() {
        App.currentPage = PageType.UserInformation_v1;
        app.resetState();

        app.bottomView.setVisibility(View.VISIBLE);

        int resourceId4Statusbar = getActivity().getResources().getIdentifier("status_bar_height","dimen","android");
        int statuesbarHeight = getActivity().getResources().getDimensionPixelSize(resourceId4Statusbar);
        //將status bar的高度設成手機上面status bar的高度
        FrameLayout userinformation_v1_statusbar = (FrameLayout)view.findViewById(R.id.userinformation_v1_statusbar);
        // The top spacer is sized to the status bar height so the page content starts below it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                statuesbarHeight);
        userinformation_v1_statusbar.setLayoutParams(params);

        App.setupStatusBar(getHostActivity());

        SwipeBackLayout_V1 swipeBackLayout = (SwipeBackLayout_V1)view.findViewById(R.id.base_v1);
        swipeBackLayout.attach(App.currentActivity);

        //小遮罩
        this.app.maskLayout = (RelativeLayout) view.findViewById(R.id.userinformation_v1_Mask);
        // The mask and its progress bar are stored on App so that other code can show and hide
        // them.
        this.app.maskLayout.setOnClickListener(new MaskClickListener());
        //小遮罩上的loading circle
        this.app.maskProgressBar = (ProgressBar) view.findViewById(R.id.userinformation_v1_Mask_progressbar);

        //載入中loading訊息
        this.app.loadingView.setVisibility(View.VISIBLE);

        RelativeLayout nestedScrollViewTopLayoutAll = (RelativeLayout) view.findViewById(R.id.userinformation_v1_TopLayout_all);
        nestedScrollViewTopLayoutAll.setVisibility(View.VISIBLE);
        nestedScrollViewTopLayoutAll.setOnClickListener(new TopLayoutAllClickListener());

        //設定上面返回按鈕 TopLayout
        RelativeLayout nestedScrollViewTopLayout = (RelativeLayout) view.findViewById(R.id.userinformation_v1_TopLayout);
        // The full top bar starts visible, while this back-button top bar starts hidden.
        nestedScrollViewTopLayout.setVisibility(View.GONE);
        nestedScrollViewTopLayout.setOnClickListener(new TopLayoutClickListener());

        logoutView = (TextView) view.findViewById(R.id.UserInformation_v1_TopLayout_logout);
        logoutTabView = (TextView) view.findViewById(R.id.UserInformation_v1_TopLayout_logout_tab);

        //tab
        viewPager = (ViewPager) view.findViewById(R.id.container);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
    }

    public void initHandler() {
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                // getContext() is cast to MainActivity, so this assumes the fragment is still
                // attached to a MainActivity host.
                MainActivity activity_v2 = (MainActivity) context;

                activity_v2.logout();
            }
        });

        logoutTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                MainActivity activity_v2 = (MainActivity) context;
                activity_v2.logout();
            }
        });

        // initHandler can run more than once, so the previous tab listener is detached first.
        if (tabListener != null) tabLayout.removeOnTabSelectedListener(tabListener);
        tabListener = new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // The first time tab 0 is selected, the pager moves to the saved app.userTabIndex
                // without a report. Later, a tab different from the saved index updates the index
                // and reports that screen. For example, with a saved index of 1 the first tab-0
                // event jumps to tab 1, and a later tap on tab 0 reports the reader screen.
                if (tab.getPosition() == 0 && firstSelect) {
                    viewPager.setCurrentItem(app.userTabIndex);

                    app.userTabIndex = app.userTabIndex;
                    firstSelect = false;
                } else if (tab.getPosition() != app.userTabIndex) {
                    app.userTabIndex = tab.getPosition();

                    String a;
                    String cat;
                    if (app.userTabIndex == 0) {
                        //讀者
                        cat = "member_event";
                        a = "我的/讀者/主頁";
                    } else {
                        cat = "writer_event";
                        a = "我的/作家/主頁";
                    }

                    trackScreen(UserInformationFragment.this, a, cat, userInfoType);

                    try {
                        switch (app.userTabIndex) {
                            case 0:
                                break;
                            case 1:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabListener);

        getContext();
        Activity activity = App.currentActivity;
        // Requests the account data with the current cookie, and UserInformationResponseHandler
        // receives the result. The request is sent again on each initHandler run.
        OkHttpTask task = new OkHttpTask(activity, new AccountActionParams7(this), 0);
        task.resultCallback = new UserInformationResponseHandler(this);
        task.setStatusCode("1");
        task.cookie = this.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://books.example/dcstore/AccountData"});
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Message 1001 hides the loading and network-error views, marks the page ready and
            // rebuilds the views, listeners and web view in the same order as below. Other message
            // codes are ignored.
            Handler WebViewhandler = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1001:
                            app.loadingView.setVisibility(View.GONE);
                            app.networkAbnormalLayout.setVisibility(View.GONE);
                            app.pageReady = true;
                            init();
                            initHandler();
                            initWebView();
                            break;
                    }
                }
            };
            // Stored on App so that other code can send the 1001 message to this page.
            app.pageHandler = WebViewhandler;
            init();
            initHandler();
            initWebView();
            // Marks the page ready and resets loadCount after app.clickDelay ms, whether or not
            // a 1001 message ever arrives.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    app.pageReady = true;
                    app.loadCount = 0;
                }
            }, app.clickDelay);
        } catch (Exception e){
            // An exception here stops the remaining setup, including the delayed ready flag.
            LogAndDialogHelpers.logError("onActivityCreated(): e = ", e);
        }
    }


    /**
     * The fragments and titles lists are parallel and indexed by page position, and setupPager
     * fills them before the adapter is attached.
     */
    public final class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public final ArrayList fragments = new ArrayList<>();
        public final ArrayList titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return (Fragment) fragments.get(pos);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return (CharSequence) titles.get(pos);
        }

        /**
         * Left empty without calling super, so the base adapter's removal of a page when it leaves
         * the window never runs.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Returns early when the fragment is not added, because the adapter needs the child fragment
     * manager.
     */
    public static void setupPager(UserInformationFragment fragment, ViewPager viewPager) {
        if (!fragment.isAdded()) return;
        UserInformationFragment.TabPagerAdapter adapter = fragment.new TabPagerAdapter(fragment.getChildFragmentManager());
        try {
            // If reading agree_w_term_ver throws, the outer catch leaves the adapter with no
            // pages, and it is still attached below.
            boolean flag = fragment.app.userInfo.get("agree_w_term_ver").equals("");
            ArrayList titles = adapter.titles;
            ArrayList fragments = adapter.fragments;
            try {
                // An empty or "0" version, or DefaultFlags.defaultFlag, gives a single reader page
                // and makes the tab strip INVISIBLE, so its space is kept. Any other value gives
                // the reader and writer pages.
                if (flag || fragment.app.userInfo.get("agree_w_term_ver").equals("0") || DefaultFlags.defaultFlag) {
                    fragments.add(new UserInfoActivityFragment());
                    titles.add("讀者");
                    fragment.tabLayout.setVisibility(View.INVISIBLE);
                } else {
                    fragments.add(new UserInfoActivityFragment());
                    titles.add("讀者");
                    fragments.add(new WriterInfoFragment());
                    titles.add("作家");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is attached on every path once the fragment is added, including when
        // building the pages threw.
        viewPager.setAdapter(adapter);
    }
}
