/*
 * Builds the message page and its tabs on the shared App state. createView inflates the layout and
 * clears app.pageReady. onActivityCreated makes this fragment's handler app.pageHandler, runs init
 * and attaches the tab listener; after app.clickDelay it sets pageReady, zeroes pageState and
 * resets state. init wires the views and either requests account data, when the cookie is
 * non-empty, or shows the login row. setupViewPager fills the pager from app.account and restores
 * pendingPosition, and message 1001 on the handler repeats init and the listener setup.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;
import com.galmebex.lib.hybridad.ericlib.Utility;

import java.util.ArrayList;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.log.Logger2;
import app.model.PageType;
import app.net.OkHttpTask;
import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsParams;
import app.tracking.Analytics2;

public class MessageFragment extends BaseFragment<MainActivity> {
    /**
     * Page id stored with each screen event in trackScreen.
     */
    public static final PageType pageId = PageType.MessageFragment;
    public RelativeLayout topLayout;
    public View rootView;
    public App app;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Tab to select after the next setupViewPager; init sets it to -999, and the first setup turns
     * that into 0.
     */
    public int pendingPosition;
    /**
     * Kept so the reload in handleMessage can remove the old listener before it adds a new one.
     */
    private TabSelectListener tabSelectListener;

    /**
     * Becomes app.pageHandler in onActivityCreated, so message 1001 sent there reloads this page.
     * Returning false passes the message on to Handler.handleMessage, which does nothing for a
     * plain Handler.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {

                // Order matters: init assigns tabLayout, so the tab listener can only be added
                // after it, and resetState comes last once pageReady is true.
                MessageFragment.this.app.networkAbnormalLayout.setVisibility(View.GONE);
                MessageFragment.this.app.pageReady = true;
                init();
                // Without this removal each reload would add one more listener, and a single tab
                // change would fire all of them.
                tabLayout.removeOnTabSelectedListener(tabSelectListener);
                tabSelectListener = new TabSelectListener(MessageFragment.this);
                tabLayout.addOnTabSelectedListener(tabSelectListener);
                app.resetState();
            }
            return false;
        }
    });

    @Override
    public final View createView(BaseActivity actBase, LayoutInflater inflater, ViewGroup container) {
        // The host must be a MainActivity, because its app field is read next.
        MainActivity act = (MainActivity) actBase;
        rootView = inflater.inflate(R.layout.fragment_messagefragment, container, false);
        app = act.app;
        // The page stays not ready until the delayed runnable in onActivityCreated or message 1001
        // sets pageReady.
        app.pageReady = false;
        return rootView;
    }

    /**
     * Posts the PagedSelectParamsProvider form built from the from argument to the ActPointReturn
     * endpoint on the thread pool. MessageResponseCallback gets the reply together with context,
     * ActPointErrorCallback gets the timeout and EmptyCompletionCallback the empty case. The
     * status code here is empty, while the other requests in this file pass "1".
     */
    public final void sendActPointReturn(Context context, String from, String to) {
        Activity activity = App.currentActivity;
        PagedSelectParamsProvider aspp1 = new PagedSelectParamsProvider(from);
        OkHttpTask task = new OkHttpTask(activity, aspp1);
        task.resultCallback = new MessageResponseCallback(this, context);
        task.setStatusCode("");
        task.timeoutCallback = new ActPointErrorCallback();
        task.emptyCallback = new EmptyCompletionCallback();
        task.cookie = this.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://api.example/dcstore/ActPointReturn"});
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Registered first, so the handler is in place before init starts its request.
            app.pageHandler = handler;
            init();
            tabSelectListener = new TabSelectListener(this);
            tabLayout.addOnTabSelectedListener(tabSelectListener);

            // This local Handler shadows the field. Created on the main thread, it runs r there
            // after app.clickDelay milliseconds.
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    app.pageReady = true;
                    app.pageState = 0;
                    app.resetState();
                }
            };

            handler.postDelayed(r, app.clickDelay);

        } catch (Exception e) {
            // Any setup failure is only logged. If it happens before the runnable is posted,
            // pageReady stays false.
            Utility.logE("onActivityCreated(): e = " + e);
        }
    }

    /**
     * Sends the screen event for the tab at pos and records it as the current page event. Only 0,
     * 1 and 2 have names. For example, pos 1 gives page name 訊息/動態消息/主頁 and screen name 0,動態消息;
     * any other pos is logged and nothing is sent.
     */
    public final void trackScreen(int pos) {
        BaseActivity act = getHostActivity();

        // With no host activity there is nothing to send the event through, so only a warning is
        // logged.
        if (act == null) {
            Logger2.warn("MessageFragment.prvGa4ScrView(): act == null");
        } else {
            String pageName;
            String screenName;
            switch(pos) {
                case 0: {
                    pageName = "訊息/點數通知/主頁";
                    screenName = "0,點數通知";
                    break;
                }
                case 1: {
                    pageName = "訊息/動態消息/主頁";
                    screenName = "0,動態消息";
                    break;
                }
                case 2: {
                    pageName = "訊息/讀者留言/主頁";
                    screenName = "0,讀者留言";
                    break;
                }
                default: {
                    Utility.logE("MessageFragment.prvGa4ScrView(): Unexpected pos <" + pos + ">");
                    return;
                }
            }

            AnalyticsParams paras = new AnalyticsParams("app_message", screenName);
            AnalyticsEvent eventData = new AnalyticsEvent(pageName, "message_event", Analytics2.SITE, "Demo_channel_Android", paras);

            // Defaults are applied before sending, so both the tracked event and the one stored as
            // current carry them.
            act.applyDefaultParams(eventData);
            act.trackScreen(eventData);

            PageType.setCurrentPageEvent(act.app, pageId, eventData);
        }
    }

    /**
     * Setting any click listener makes the view clickable, so the mask takes taps meant for the
     * views under it even though onClick does nothing.
     */
    public static final class MaskClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
        }
    }

    /**
     * Empty like MaskClickListener; its only effect is that the outer top area takes its own taps.
     */
    public static final class TopAllClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
        }
    }

    /**
     * Empty as well; it makes the inner top layout take its taps.
     */
    public static final class TopLayoutClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
        }
    }

    /**
     * Pager adapter over two parallel lists, where index i holds a tab's fragment and its title.
     */
    public static final class MessagePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public final ArrayList<Fragment>   fragments = new ArrayList<>();
        public final ArrayList<String>     pageTitles= new ArrayList<>();

        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) { }

        @Override
        public final CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

        /**
         * Adds to both lists together, keeping them the same length for getItem, getCount and
         * getPageTitle.
         */
        public final void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            pageTitles.add(title);
        }
    }

    public final void init() {
        App.currentPage = PageType.MessageFragment;
        app.bottomView.setVisibility(View.VISIBLE);
        // Looks up the platform's status_bar_height dimension, so the spacer below matches the
        // real status bar.
        int h = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");

        int wh = getActivity().getResources().getDimensionPixelSize(h);
        ((FrameLayout)rootView.findViewById(R.id.MessageFragment_statusbar))
                .setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, wh));
        App.setupStatusBar(getActivity());

        SwipeBackLayout_V1 sbl = (SwipeBackLayout_V1)rootView.findViewById(R.id.base_v1);
        sbl.attach(App.currentActivity);

        // The mask and its progress bar are stored on app, so they can be shown or hidden from
        // outside this fragment.
        app.maskLayout = (RelativeLayout)rootView.findViewById(R.id.MessageFragment_Mask);
        app.maskLayout.setOnClickListener(new MaskClickListener());
        app.maskProgressBar = (ProgressBar) rootView.findViewById(R.id.MessageFragment_Mask_progressbar);

        RelativeLayout top = (RelativeLayout)rootView.findViewById(R.id.MessageFragment_TopLayout_all);
        top.setVisibility(View.VISIBLE);
        top.setOnClickListener(new TopAllClickListener());
        this.topLayout = (RelativeLayout) rootView.findViewById(R.id.MessageFragment_TopLayout);
        this.topLayout.setOnClickListener(new TopLayoutClickListener());

        RelativeLayout rl = (RelativeLayout)rootView.findViewById(R.id.MessageFragment_LoginLayout);
        // The login row and the empty-state button both lead to openLoginOrMain.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageFragment.openLoginOrMain(MessageFragment.this);
            }
        });

        rootView.findViewById(R.id.MessageFragment_button_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageFragment.openLoginOrMain(MessageFragment.this);
            }
        });

        this.viewPager = (ViewPager) rootView.findViewById(R.id.container);
        this.tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        // -999 marks the first pager setup
        this.pendingPosition = -999;

        // A non-empty cookie counts as logged in: account data is requested and
        // HomeResponseHandler takes the reply. Otherwise the top layout and the login row are
        // shown at once.
        if (this.app.cookie != null && !this.app.cookie.equals("")) {
            Activity activity = App.currentActivity;
            ActionAccountParams aap = new ActionAccountParams(this);
            OkHttpTask task = new OkHttpTask(activity, aap);
            task.resultCallback = new HomeResponseHandler(this);
            task.setStatusCode("1");
            task.cookie = this.app.cookie;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{"https://api.example/dcstore/AccountData"});
        } else {
            this.topLayout.setVisibility(View.VISIBLE);
            rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the WriterPageParams form with the shared cookie to the Forum endpoint;
     * MessageListCallback3 takes the reply.
     */
    public static void loadForumData(MessageFragment frg) {
        Activity activity = App.currentActivity;
        WriterPageParams wpp = new WriterPageParams(frg);
        OkHttpTask task = new OkHttpTask(activity, wpp);
        task.resultCallback = new MessageListCallback3(frg);
        task.setStatusCode("1");
        task.cookie = frg.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/dcstore/Forum"});
    }

    /**
     * Posts the ReaderParams form to the Message endpoint; TabsResponseHandler takes the reply.
     */
    public static void loadMessageData(MessageFragment frg) {
        Activity activity = App.currentActivity;
        ReaderParams rp = new ReaderParams(frg);
        OkHttpTask task = new OkHttpTask(activity, rp);
        task.resultCallback = new TabsResponseHandler(frg);
        task.setStatusCode("1");
        task.cookie = frg.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/dcstore/Message"});
    }

    /**
     * loginReturnPage is set before branching, so both login routes know the source page.
     */
    public static void openLoginOrMain(MessageFragment frg) {
        frg.app.loginReturnPage = PageType.MessageFragment;

        // When a login is required, the member login page opens. Otherwise ReloadHandler becomes
        // app.pageHandler and the network-abnormal layout is shown.
        if (frg.app.requiresLogin(frg.getActivity())) {
            ((MainActivity) frg.getActivity()).showMemberLoginPage();
        } else {
            frg.app.pageHandler = new ReloadHandler(frg);
            frg.app.networkAbnormalLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing unless the fragment is added, because getChildFragmentManager needs an attached
     * fragment.
     */
    public static void setupViewPager(MessageFragment frg, ViewPager v_pager) {
        if (frg.isAdded()) {
            MessagePagerAdapter adapter = new MessagePagerAdapter(frg.getChildFragmentManager());

            try {
                // With an account, both branches add the same two tabs, 點數通知 and 動態消息. If reading
                // agree_w_term_ver throws, the error is logged and the adapter is left with no
                // tabs.
                if (frg.app.account != null && !frg.app.account.equals("")) {
                    if (frg.app.userInfo.get("agree_w_term_ver").equals("") || frg.app.userInfo.get("agree_w_term_ver").equals("0")) {
                        adapter.addFragment(new MessageActPointReturnFragment(), "點數通知");
                        adapter.addFragment(new MessageDynamicFragment(), "動態消息");
                    } else {
                        adapter.addFragment(new MessageActPointReturnFragment(), "點數通知");
                        adapter.addFragment(new MessageDynamicFragment(), "動態消息");
                    }
                } else {
                    // Without an account the pager stays empty and the top layout is shown.
                    frg.topLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Utility.logE("MessageFragment.setupViewPager(): e = " + e);
            }


            // A tab chosen before this setup, kept to be selected once the new adapter is set.
            int pending = frg.pendingPosition;

            // Only on the first setup: tab 0 becomes the pending tab, its screen event is sent and
            // its page name is stored.
            if (frg.pendingPosition == -999) {
                frg.pendingPosition = 0;
                frg.trackScreen(0);
                try{
                    frg.app.currentScreenName="訊息/點數通知/主頁";
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            v_pager.setAdapter(adapter);
            // Setting the adapter resets the pager to tab 0, so a pending tab is selected after
            // it. The first pass (-999) leaves the tab the pager restored itself, e.g. after back.
            if (pending != -999) frg.viewPager.setCurrentItem(pending);
            // The loading view is hidden once the new adapter is in place.
            frg.app.loadingView.setVisibility(View.GONE);
        }
    }
}
